// Stand-in for the StarLink ad SDK's splash request (an ad-position id).
package com.juyi.starlink.req;

public class SplashStarLinkRequest {
    public final String posId;

    public SplashStarLinkRequest(String posId, Object extra, Object options) {
        this.posId = posId;
    }

    /** true: the SDK leaves the ad view in place when it closes; the app moves on itself. */
    public boolean disableAutoHideAd;

    public void setDisableAutoHideAd(boolean disable) {
        disableAutoHideAd = disable;
    }
}
