// Stand-in for the Pangle SDK's mediation privacy config (MediationPrivacyConfig): the SDK's defaults.
package com.bytedance.sdk.openadsdk.mediation.init;

public class c_2 {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
