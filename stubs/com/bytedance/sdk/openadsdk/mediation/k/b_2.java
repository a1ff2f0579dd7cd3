// Stand-in for the Pangle SDK's mediation manager (MediationRewardManager) and its eCPM info.
package com.bytedance.sdk.openadsdk.mediation.k;

public class b_2 {
    public Ecpm getShowEcpm() {
        return new Ecpm();
    }

    public static class Ecpm {
        public String getEcpm() {
            return "0";
        }
    }
}
