/*
 * Shows and hides a simple loading dialog per activity. It keeps at most one dialog for each
 * activity in a weak-keyed map, so repeated show calls reuse it.
 */
package com.pingan.smt.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中弹窗：每个 Activity 至多一个，重复 show 不会叠加。
 */
public class LoadDialog {
    private static final Map<Activity, Dialog> DIALOGS = new WeakHashMap<>();

    public static void show(Activity activity) {
        // A finishing or destroyed activity can no longer host a window, so the call is ignored.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Dialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            LinearLayout layout = new LinearLayout(activity);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(48, 48, 48, 48);
            layout.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setText("加载中...");
            text.setPadding(32, 0, 0, 0);
            layout.addView(text);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            DIALOGS.put(activity, dialog);
        }
        // Repeated calls reuse this dialog and show it only when it is hidden.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        // The entry is removed even when nothing is dismissed, so the next show builds a fresh
        // dialog; a destroyed activity's window is already gone, so dismiss is skipped then.
        Dialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
