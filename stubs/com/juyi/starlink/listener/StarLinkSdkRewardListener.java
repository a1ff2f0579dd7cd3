// Stand-in for the StarLink ad SDK's reward-video listener.
package com.juyi.starlink.listener;

import com.juyi.starlink.AdRewardVerify;
import com.juyi.starlink.domain.StarLinkError;

public interface StarLinkSdkRewardListener {
    void onVideoAdLoadSuccess(String posId);

    void onVideoAdLoadError(StarLinkError error, String posId);

    void onVideoAdClicked();

    void onVideoAdPlayError(StarLinkError error, String posId);

    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onVideoAdClosed();

    void onVideoRewarded(String posId, AdRewardVerify verify);
}
