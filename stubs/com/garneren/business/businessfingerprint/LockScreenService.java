// Stand-in for the fingerprint module's launch lock (com.garneren.business.businessfingerprint): a device with no fingerprint sensor.
package com.garneren.business.businessfingerprint;

import android.app.Activity;

public class LockScreenService {
    public static final String SP_FILE = "businessfingerprint";
    /** Preference that turns the launch lock on. */
    public static final String KEY_LAUNCH_LOCK = "launch_lock";
    public static final int RESULT_UNLOCKED = 0;
    public static final int RESULT_NO_SENSOR = 1;

    /** Lock off: unlocked at once. Lock on: refused, as this device has no sensor. */
    public static void checkLaunchFingerWithCallBack(Activity activity, CallBack callBack) {
        boolean lockOn = activity.getSharedPreferences(SP_FILE, 0).getBoolean(KEY_LAUNCH_LOCK, false);
        callBack.onCallback(lockOn ? RESULT_NO_SENSOR : RESULT_UNLOCKED);
    }
}
