// Stand-in for the StarLink ad SDK's reward-video request (an ad-position id).
package com.juyi.starlink.req;

import java.util.Map;

public class RewardStarLinkRequest {
    public final String posId;

    public RewardStarLinkRequest(String posId, String userId, Map<String, Object> customData) {
        this.posId = posId;
    }
}
