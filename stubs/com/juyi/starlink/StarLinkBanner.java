// Stand-in for the StarLink banner ad: a placeholder strip in the given container.
package com.juyi.starlink;

import android.app.Activity;
import android.view.ViewGroup;

import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkBannerListener;
import com.juyi.starlink.req.BannerStartLinkRequest;

public class StarLinkBanner {
    private final Activity activity;
    private final StarLinkSdkBannerListener listener;
    private boolean ready;

    public StarLinkBanner(Activity activity, StarLinkSdkBannerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadBannerAd(BannerStartLinkRequest request) {
        StarLinkError error = StarLinkAds.check(activity, request.posId);
        StarLinkAds.MAIN.post(() -> {
            if (error != null) {
                listener.onAdLoadError(error, request.posId);
            } else {
                ready = true;
                listener.onAdLoadSuccess(request.posId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showBannerAd(ViewGroup container) {
        ready = false;
        container.removeAllViews();
        container.addView(StarLinkAds.placeholder(activity, "StarLink 横幅广告", 0xFFC8E6C9, false,
                listener::onAdClosed), -1, -2);
        listener.onAdShown();
    }
}
