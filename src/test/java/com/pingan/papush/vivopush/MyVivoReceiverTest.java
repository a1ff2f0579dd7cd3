/*
 * Sends the push SDK's receiver broadcasts inside the app and checks two outcomes: a registration
 * id saved to shared preferences, and a notification click that opens the launch activity with the
 * message as a JSON string extra.
 */
package com.pingan.papush.vivopush;

import static com.vivo.push.sdk.OpenClientPushMessageReceiver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pingan.papush.base.NotificationClickHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVivoReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets the receiver action, limits delivery to this package and adds the command code. Idling
     * the main looper afterwards delivers the broadcast, so the receiver has run before any
     * assertion.
     */
    private void broadcast(int command, Intent extras) {
        app.sendBroadcast(extras.setAction(ACTION).setPackage(app.getPackageName())
                .putExtra(EXTRA_COMMAND, command));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationBroadcastStoresTheId() {
        broadcast(COMMAND_REG_ID, new Intent().putExtra(EXTRA_REG_ID, "vivo-reg-42"));
        assertEquals("vivo-reg-42", app.getSharedPreferences(VivoPushHelper.PREFS, Context.MODE_PRIVATE)
                .getString(VivoPushHelper.KEY_REG_ID, null));
        // A registration must not start any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clickedNotificationOpensTheLaunchActivityWithTheMessage() throws Exception {
        // A Bundle passed in EXTRA_PARAMS is expected to come back as a nested "params" object in
        // the JSON.
        Bundle params = new Bundle();
        params.putString("messageType", "notice");
        broadcast(COMMAND_NOTIFICATION_CLICKED, new Intent()
                .putExtra(EXTRA_TITLE, "停水通知")
                .putExtra(EXTRA_CONTENT, "明日9点停水")
                .putExtra(EXTRA_SKIP_CONTENT, "smt://message")
                .putExtra(EXTRA_PARAMS, params));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pingan.smt.ui.activity.SplashActivity", started.getComponent().getClassName());
        // Only the NEW_TASK bit is compared, since other flags may be set. The flag is required
        // because the start comes from a non-activity context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        JSONObject message = new JSONObject(started.getStringExtra(NotificationClickHandler.EXTRA_MESSAGE));
        assertEquals("停水通知", message.getString("title"));
        assertEquals("明日9点停水", message.getString("content"));
        assertEquals("smt://message", message.getString("skipContent"));
        assertEquals("notice", message.getJSONObject("params").getString("messageType"));
    }
}
