/*
 * Thin wrappers that pass each tag and message straight to android.util.Log at info, error or
 * debug level.
 */
package com.pingan.papush.base;

import android.util.Log;

/**
 * 推送 SDK 日志：i 信息，e 错误，d 调试。
 */
public class PushLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
