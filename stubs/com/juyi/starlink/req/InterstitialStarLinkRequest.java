// Stand-in for the StarLink ad SDK's interstitial request (an ad-position id).
package com.juyi.starlink.req;

public class InterstitialStarLinkRequest {
    public final String posId;

    public InterstitialStarLinkRequest(String posId, Object extra, Object options) {
        this.posId = posId;
    }
}
