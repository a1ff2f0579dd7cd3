// Stand-in for the framework library's density helper (com.garneren.lib.widget): dp to pixels at the system density.
package com.garneren.lib.widget;

import android.content.res.Resources;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
