// Stand-in for the framework library's refresh-layout dp helper (com.garneren.lib.widget.refreshlayout.util).
package com.garneren.lib.widget.refreshlayout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
