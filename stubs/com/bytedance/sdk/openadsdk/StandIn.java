// Stand-in for the Pangle SDK's internals: network check, main-thread delivery and the placeholder ad view.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

final class StandIn {
    static final String TAG = "TTAdSdk";

    /** Logs the request, then answers on the main thread: ok with an active network, else fail (as a real load does). */
    static void load(Context context, String what, Runnable ok, Consumer<c_2> fail) {
        Log.i(TAG, what);
        post(() -> {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                ok.run();
            } else {
                fail.accept(new c_2(-2, "网络异常：无可用网络"));
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A solid view labelled with what it stands for, with a close control and, if given, a dislike control. */
    static FrameLayout view(Context c, String label, int color, Runnable click, Runnable close, Runnable dislike) {
        FrameLayout v = new FrameLayout(c);
        v.setBackgroundColor(color);
        v.setOnClickListener(x -> click.run());
        v.addView(text(c, label, null, null), new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        v.addView(text(c, "关闭", "tt_ad_close", close), new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        if (dislike != null) {
            v.addView(text(c, "不感兴趣", "tt_ad_dislike", dislike), new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        }
        return v;
    }

    private static TextView text(Context c, String s, String id, Runnable tap) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setPadding(24, 16, 24, 16);
        if (id != null) {
            t.setId(c.getResources().getIdentifier(id, "id", c.getPackageName()));
            t.setOnClickListener(x -> tap.run());
        }
        return t;
    }
}
