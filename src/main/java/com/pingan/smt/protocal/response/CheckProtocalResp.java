package com.pingan.smt.protocal.response;

/**
 * 协议当前版本。
 */
public class CheckProtocalResp {
    /** 协议类型：1 隐私协议，2 服务协议 */
    public int type;
    /** 版本号 */
    public int id;
}
