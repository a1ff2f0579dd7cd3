/*
 * Handles two vivo push SDK callbacks: a clicked notification is turned into JSON by the
 * VivoPushHelper singleton and opens the launch activity, and a new registration id is stored
 * through that helper.
 */
package com.pingan.papush.vivopush;

import android.content.Context;

import com.pingan.papush.base.NotificationClickHandler;
import com.pingan.papush.base.PushLog;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MyVivoReceiver extends OpenClientPushMessageReceiver {
	private static final String TAG = "PAPush.MyVV";

	@Override
	public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
		// One JSON string is both logged and passed on, so the log shows exactly what the launch
		// activity receives.
		String message = VivoPushHelper.getInstance().toJson(notificationMessage);
		PushLog.d(TAG, "onNotificationMessageClicked: " + message);
		NotificationClickHandler.openLaunchActivity(context, message);
	}

	@Override
	public void onReceiveRegId(Context context, String regId) {
		PushLog.d(TAG, "onReceiveRegId: " + regId);
		VivoPushHelper.getInstance().saveRegId(regId);
	}
}
