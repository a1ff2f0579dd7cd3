// Stand-in for the Pangle SDK's ad manager (TTAdManager).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class p {
    public q createAdNative(Context context) {
        return new q(context);
    }

    /** The placeholder ads need no runtime permission. */
    public void requestPermissionIfNecessary(Activity activity) {
    }
}
