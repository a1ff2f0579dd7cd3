// Stand-in for the framework library's status-bar helper (com.garneren.lib.base.util).
package com.garneren.lib.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarUtils {
    /** Light status bar (dark icons); transparent lays the content under the bar. */
    public static void setStatusBarLightMode(Activity activity, boolean light, boolean transparent) {
        Window window = activity.getWindow();
        int flags = window.getDecorView().getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** White status bar with dark icons, or the theme's colour. */
    public static void setStatusBarColor(Activity activity, boolean white) {
        if (white) {
            activity.getWindow().setStatusBarColor(Color.WHITE);
        }
        setStatusBarLightMode(activity, white, false);
    }
}
