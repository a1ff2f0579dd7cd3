package com.garneren.businessoffline.util;

/**
 * 离线业务的偏好设置键。
 */
public class PreferenceUtils {
    /** 用户已撤回隐私协议 */
    public static final String WITHDRAW_PRIVACY_PROTOCAL = "withdraw_privacy_protocal";
}
