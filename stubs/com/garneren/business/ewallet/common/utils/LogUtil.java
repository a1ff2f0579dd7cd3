// Stand-in for the e-wallet module's logger: writes to the Android log under tag "ewallet".
package com.garneren.business.ewallet.common.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "ewallet";

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }
}
