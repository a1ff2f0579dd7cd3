// Stand-in for the StarLink ad SDK's splash listener.
package com.juyi.starlink.listener;

import com.juyi.starlink.domain.StarLinkError;

public interface StarLinkSdkSplashListener {
    void onSplashAdSuccessPresent();

    void onSplashAdSuccessLoad(String posId);

    void onSplashClosed();

    void onSplashAdClicked();

    void onSplashAdFailToLoad(StarLinkError error, String posId);
}
