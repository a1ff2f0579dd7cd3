// Stand-in for the workspace module's status-bar helper (com.garneren.business.workspace.util).
package com.garneren.business.workspace.util;

import android.app.Activity;

import com.garneren.lib.base.util.StatusBarUtils;

public class BarUtils {
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        StatusBarUtils.setStatusBarLightMode(activity, light, false);
    }
}
