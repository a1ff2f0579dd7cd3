// Stand-in for the vivo push SDK's receiver (com.vivo.push.sdk): turns the SDK's broadcasts into click and registration callbacks.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_COMMAND = "command";
    public static final int COMMAND_REG_ID = 1;
    public static final int COMMAND_NOTIFICATION_CLICKED = 2;
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_SKIP_CONTENT = "skip_content";
    /** A Bundle of String values. */
    public static final String EXTRA_PARAMS = "params";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
            case COMMAND_REG_ID:
                onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
                break;
            case COMMAND_NOTIFICATION_CLICKED:
                UPSNotificationMessage message = new UPSNotificationMessage();
                message.setTitle(intent.getStringExtra(EXTRA_TITLE));
                message.setContent(intent.getStringExtra(EXTRA_CONTENT));
                message.setSkipContent(intent.getStringExtra(EXTRA_SKIP_CONTENT));
                Bundle params = intent.getBundleExtra(EXTRA_PARAMS);
                if (params != null) {
                    for (String key : params.keySet()) {
                        message.getParams().put(key, params.getString(key));
                    }
                }
                onNotificationMessageClicked(context, message);
                break;
            default:
                break;
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
