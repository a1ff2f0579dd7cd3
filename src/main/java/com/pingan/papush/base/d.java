package com.pingan.papush.base;

import android.util.Log;

/**
 * 推送 SDK 日志：a 信息，b 错误，c 调试。
 */
public class d {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
