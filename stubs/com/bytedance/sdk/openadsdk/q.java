// Stand-in for the Pangle SDK's ad loader (TTAdNative): each load answers with one placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class q {
    private final Context context;

    q(Context context) {
        this.context = context;
    }

    public interface a_2 {
        void onSplashLoadSuccess(e ad);

        void onSplashLoadFail(c_2 error);

        void onSplashRenderFail(e ad, c_2 error);

        void onSplashRenderSuccess(e ad);
    }

    public interface f {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<e0> ads);
    }

    public interface g {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(g0 ad);

        void onRewardVideoCached(g0 ad);
    }

    /**
     * Ignores timeoutMs, which the SDK uses to fail a slow load; a load fails here only when there
     * is no active network.
     */
    public void loadSplashAd(b_2 slot, a_2 listener, int timeoutMs) {
        StandIn.load(context, "loadSplashAd " + slot.codeId, () -> {
            e ad = new e();
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }, listener::onSplashLoadFail);
    }

    public void loadBannerExpressAd(b_2 slot, f listener) {
        StandIn.load(context, "loadBannerExpressAd " + slot.codeId,
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new e0(context, slot.widthDp, slot.heightDp))),
                error -> listener.onError(error.getCode(), error.getMsg()));
    }

    public void loadRewardVideoAd(b_2 slot, g listener) {
        StandIn.load(context, "loadRewardVideoAd " + slot.codeId, () -> {
            g0 ad = new g0(slot.rewardAmount, slot.rewardName);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, error -> listener.onError(error.getCode(), error.getMsg()));
    }
}
