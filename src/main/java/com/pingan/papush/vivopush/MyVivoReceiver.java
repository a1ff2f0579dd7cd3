package com.pingan.papush.vivopush;

import android.content.Context;

import com.pingan.papush.base.b_2;
import com.pingan.papush.base.d;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Gets click and registration callbacks from the vivo push SDK; each one logs under TAG before
 * handing the value on.
 */
public class MyVivoReceiver extends OpenClientPushMessageReceiver {
	private static final String TAG = "PAPush.MyVV";

	@Override
	public void onNotificationMessageClicked(Context context, UPSNotificationMessage notificationMessage) {
		String message = a_2.c().a(notificationMessage);
		d.c(TAG, "onNotificationMessageClicked: " + message);
		b_2.a(context, message);
	}

	@Override
	public void onReceiveRegId(Context context, String regId) {
		d.c(TAG, "onReceiveRegId: " + regId);
		a_2.c().a(regId);
	}
}
