// Stand-in for the StarLink ad SDK's native-ad load listener.
package com.juyi.starlink.listener;

import com.juyi.starlink.domain.StarLinkError;

public interface StarLinkNativeAdLoadListener {
    void onError(StarLinkError error, String posId);

    void onFeedAdLoad(String posId);
}
