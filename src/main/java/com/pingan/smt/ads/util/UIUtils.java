/*
 * Converts between dp and pixels using the display density from the context's resources, and reads
 * the physical screen size. The pixel getters fill a DisplayMetrics from the default display's
 * real metrics, and the dp getters pass those pixel counts through px2dip. Every method throws
 * IllegalArgumentException for a null context before using it.
 */
package com.pingan.smt.ads.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class UIUtils {

  public static int dip2px(Context context, float dpValue) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null");
    }
    Resources r = context.getResources();
    float density = r.getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at density
    // 2.75 gives 27.5 + 0.5 = 28 px.
    return (int) (dpValue * density + 0.5f);
  }

  public static float getScreenHeightDp(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null");
    }
    int px = getScreenHeightInPx(context);
    // The result is a whole number of dp even though the return type is float, because px2dip
    // rounds through an int.
    return px2dip(context, px);
  }

  public static int getScreenHeightInPx(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null");
    }
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    // getRealMetrics reports the full display size, including areas such as the navigation bar
    // that getMetrics would leave out.
    display.getRealMetrics(displayMetrics);
    return displayMetrics.heightPixels;
  }

  public static float getScreenWidthDp(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null");
    }
    int px = getScreenWidthInPx(context);
    return px2dip(context, px);
  }

  public static int getScreenWidthInPx(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null");
    }
    DisplayMetrics displayMetrics = new DisplayMetrics();
    WindowManager windowManager =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    display.getRealMetrics(displayMetrics);
    return displayMetrics.widthPixels;
  }

  public static float px2dip(Context context, float pxValue) {
    if (context == null) {
      throw new IllegalArgumentException("Context cannot be null");
    }
    Resources r = context.getResources();
    float density = r.getDisplayMetrics().density;
    // Rounds through an int cast before returning a float: 1080 px at density 2.75 is 392.7 + 0.5,
    // which gives 393.0.
    return (int) (pxValue / density + 0.5f);
  }
}
