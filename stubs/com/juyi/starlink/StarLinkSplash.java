// Stand-in for the StarLink splash ad: a placeholder in the container (or the activity's content view).
package com.juyi.starlink;

import android.app.Activity;
import android.view.ViewGroup;

import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkSplashListener;
import com.juyi.starlink.req.SplashStarLinkRequest;

public class StarLinkSplash {
    private final Activity activity;
    private final SplashStarLinkRequest request;
    private final StarLinkSdkSplashListener listener;

    public StarLinkSplash(Activity activity, SplashStarLinkRequest request, StarLinkSdkSplashListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAndShow(ViewGroup container) {
        StarLinkError error = StarLinkAds.check(activity, request.posId);
        StarLinkAds.MAIN.post(() -> {
            if (error != null) {
                listener.onSplashAdFailToLoad(error, request.posId);
                return;
            }
            listener.onSplashAdSuccessLoad(request.posId);
            ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
            parent.addView(StarLinkAds.placeholder(activity, "StarLink 开屏广告", 0xFFFFE0B2,
                    request.disableAutoHideAd, listener::onSplashClosed), -1, -1);
            listener.onSplashAdSuccessPresent();
        });
    }
}
