package com.pingan.smt.ui.activity.privacy;

/**
 * 隐私协议相关的存储文件和键。
 */
public class PrivacyConst {
    /** 隐私协议状态所在的 SharedPreferences 文件（撤回隐私协议时也写这里） */
    public static final String SP_FILE_DEFAULT = "privacy_sp_file_default";
    /** 用户已同意隐私协议 */
    public static final String AUTHORIZED_KEY = "authorized_key";
    /** 协议有更新、待用户确认 */
    public static final String HAS_PROTOCAL_UPDATE = "has_protocal_update";
}
