// Stand-in for the StarLink interstitial ad: a placeholder over the activity's content view.
package com.juyi.starlink;

import android.app.Activity;
import android.view.ViewGroup;

import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkInterstitialListener;
import com.juyi.starlink.req.InterstitialStarLinkRequest;

import java.util.Map;

public class StarLinkInterstitial {
    private final Activity activity;
    private final InterstitialStarLinkRequest request;
    private final StarLinkSdkInterstitialListener listener;
    private boolean ready;

    public StarLinkInterstitial(Activity activity, InterstitialStarLinkRequest request, StarLinkSdkInterstitialListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        StarLinkError error = StarLinkAds.check(activity, request.posId);
        StarLinkAds.MAIN.post(() -> {
            if (error != null) {
                listener.onInterstitialAdLoadError(error, request.posId);
            } else {
                ready = true;
                listener.onInterstitialAdLoadSuccess(request.posId);
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Map<String, Object> extraInfo) {
        ready = false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(StarLinkAds.placeholder(activity, "StarLink 插屏广告", 0xFFBBDEFB, false, () -> {
            listener.onInterstitialAdPlayEnd();
            listener.onInterstitialAdClosed();
        }), -1, -1);
        listener.onInterstitialAdPlayStart();
    }
}
