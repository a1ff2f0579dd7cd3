// Stand-in for the Pangle SDK's splash ad (CSJSplashAd): an orange placeholder with a close control.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public class e {
    private a_2 listener;

    e() {
    }

    public interface a_2 {
        void onSplashAdShow(e ad);

        void onSplashAdClick(e ad);

        void onSplashAdClose(e ad, int closeType);
    }

    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(StandIn.view(container.getContext(), "开屏广告（占位）", 0xFFFF8A00,
                () -> {
                    if (listener != null) listener.onSplashAdClick(this);
                },
                () -> {
                    if (listener != null) listener.onSplashAdClose(this, 1); // 1: closed by the user
                }, null), new ViewGroup.LayoutParams(-1, -1));
        StandIn.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
    }

    public void setSplashAdListener(a_2 listener) {
        this.listener = listener;
    }

    /** 3: the ad opens a landing page (4 would be a download). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(t listener) {
    }
}
