package com.pingan.smt.protocal.param;

/**
 * 协议版本查询参数。
 */
public class CheckProtocalParam {
    /** 要查询的协议类型：1 隐私协议，2 服务协议 */
    public int[] typeList;
}
