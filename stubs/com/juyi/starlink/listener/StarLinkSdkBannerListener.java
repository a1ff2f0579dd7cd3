// Stand-in for the StarLink ad SDK's banner listener.
package com.juyi.starlink.listener;

import com.juyi.starlink.domain.StarLinkError;

public interface StarLinkSdkBannerListener {
    void onAdLoadSuccess(String posId);

    void onAdLoadError(StarLinkError error, String posId);

    void onAdClicked();

    void onAdClosed();

    void onAdAutoRefreshed();

    void onAdAutoRefreshFail(StarLinkError error, String posId);

    void onAdShown();
}
