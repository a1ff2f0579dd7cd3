// Stand-in for the StarLink reward video: show() plays a timed "video" in the ad player activity.
package com.juyi.starlink;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkRewardListener;
import com.juyi.starlink.req.RewardStarLinkRequest;
import com.sigmob.sdk.base.common.PortraitAdActivity;

import java.util.Map;

public class StarLinkReward {
    /** Length of the stand-in "video". */
    static final long PLAY_MILLIS = 5000;
    private final Activity activity;
    private final RewardStarLinkRequest request;
    private final StarLinkSdkRewardListener listener;
    private boolean ready;

    public StarLinkReward(Context context, Activity activity, RewardStarLinkRequest request, StarLinkSdkRewardListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadRewardAd() {
        StarLinkError error = StarLinkAds.check(activity, request.posId);
        StarLinkAds.MAIN.post(() -> {
            if (error != null) {
                listener.onVideoAdLoadError(error, request.posId);
            } else {
                ready = true;
                listener.onVideoAdLoadSuccess(request.posId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Opens the ad player: play start when it opens, play end and reward after PLAY_MILLIS, closed when it goes. */
    public void show(Map<String, Object> extraInfo) {
        if (!ready) {
            listener.onVideoAdPlayError(new StarLinkError("广告未加载"), request.posId);
            return;
        }
        ready = false;
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private Runnable end;

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
                if (a instanceof PortraitAdActivity && end == null) {
                    listener.onVideoAdPlayStart();
                    end = () -> {
                        listener.onVideoAdPlayEnd();
                        listener.onVideoRewarded(request.posId, new AdRewardVerify());
                    };
                    StarLinkAds.MAIN.postDelayed(end, PLAY_MILLIS);
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a instanceof PortraitAdActivity) {
                    StarLinkAds.MAIN.removeCallbacks(end);
                    app.unregisterActivityLifecycleCallbacks(this);
                    listener.onVideoAdClosed();
                }
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
        activity.startActivity(new Intent(activity, PortraitAdActivity.class));
    }
}
