// Stand-in for the StarLink ad SDK's banner request (an ad-position id).
package com.juyi.starlink.req;

public class BannerStartLinkRequest {
    public final String posId;

    public BannerStartLinkRequest(String posId, Object extra, Object options) {
        this.posId = posId;
    }
}
