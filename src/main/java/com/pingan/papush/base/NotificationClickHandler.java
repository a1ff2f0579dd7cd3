/*
 * Opens the app's launcher screen when a push notification is tapped, passing the message text
 * under EXTRA_MESSAGE.
 */
package com.pingan.papush.base;

import android.content.Context;
import android.content.Intent;

/**
 * 通知点击：打开应用的启动页，并带上消息内容。
 */
public class NotificationClickHandler {
    public static final String EXTRA_MESSAGE = "papush_message";
    private static final String TAG = "PAPush.Click";

    public static void openLaunchActivity(Context context, String message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package manager returns null when the app declares no launcher activity, and then
        // nothing is started.
        if (intent == null) {
            PushLog.e(TAG, "no launch activity in " + context.getPackageName());
            return;
        }
        // The context may not be an activity, and starting an activity from outside one needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }
}
