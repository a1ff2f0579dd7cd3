// Stand-in for the Pangle SDK's mediation ad slot (MediationAdSlot) and its builder.
package com.bytedance.sdk.openadsdk.mediation.h;

public class h {
    public static class b_2 {
        public b_2 b(String key, boolean value) {
            return this;
        }

        public h a() {
            return new h();
        }
    }
}
