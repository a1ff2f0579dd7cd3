// Stand-in internals of the StarLink ad SDK: the load check and the placeholder ad view.
package com.juyi.starlink;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.juyi.starlink.domain.StarLinkError;

final class StarLinkAds {
    /** Tag of the close control on every placeholder ad. */
    static final String CLOSE_TAG = "starlink_close";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** null when an ad can load; otherwise the error saying why not. */
    static StarLinkError check(Context context, String posId) {
        if (posId == null || posId.isEmpty()) {
            return new StarLinkError("广告位ID为空");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return new StarLinkError("网络不可用");
        }
        return null;
    }

    /** A labelled placeholder ad; its close control removes it (unless keep) and runs onClose. */
    static FrameLayout placeholder(Context context, String label, int color, boolean keep, Runnable onClose) {
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        text.setPadding(32, 48, 32, 48);
        ad.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("关闭");
        close.setTag(CLOSE_TAG);
        close.setOnClickListener(v -> {
            if (!keep && ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            onClose.run();
        });
        ad.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return ad;
    }
}
