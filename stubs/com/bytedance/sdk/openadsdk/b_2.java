// Stand-in for the Pangle SDK's ad slot (AdSlot) and its builder.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.h.h;

public class b_2 {
    String codeId;
    float widthDp;
    float heightDp;
    int rewardAmount;
    String rewardName;

    public static class b_3 {
        private final b_2 slot = new b_2();

        public b_3 g(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Ignores the ad count, as l, o and d ignore theirs; the SDK's builder records each in the
         * slot it builds.
         */
        public b_3 b(int adCount) {
            return this;
        }

        public b_3 i(float widthDp, float heightDp) {
            slot.widthDp = widthDp;
            slot.heightDp = heightDp;
            return this;
        }

        public b_3 l(int widthPx, int heightPx) {
            return this;
        }

        public b_3 r(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public b_3 s(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public b_3 o(h mediationAdSlot) {
            return this;
        }

        public b_3 d(TTAdLoadType loadType) {
            return this;
        }

        public b_2 a() {
            return slot;
        }
    }
}
