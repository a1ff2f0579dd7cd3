// Stand-in for the StarLink ad SDK's native-ad request (an ad-position id and an ad count).
package com.juyi.starlink.req;

public class NativeStarLinkRequest {
    public final String posId;
    public final int count;

    public NativeStarLinkRequest(String posId, Object extra, int count, Object options) {
        this.posId = posId;
        this.count = count;
    }
}
