/*
 * Holds the settings for a rewarded ad, built through the nested Builder. The defaults are an
 * amount of 1, the name "奖励", preload off and no callbacks. Chained setters override these, and
 * build() hands the builder to the private constructor, which copies each field once. The result
 * offers getters only, and either callback stays null if its setter was never called.
 */
package com.pingan.smt.ads.model;

import com.pingan.smt.ads.callback.RewardCallback;

public class RewardConfig {
    private int rewardAmount;
    private String rewardName;
    private boolean preloadEnabled;

    public Runnable getCacheCallback() {
        return cacheCallback;
    }

    private RewardCallback rewardCallback;

    /**
     * A no-argument Runnable, left null unless cacheCallback was set on the builder.
     */
    private Runnable cacheCallback;

    private RewardConfig(Builder builder) {
        this.rewardAmount = builder.rewardAmount;
        this.rewardName = builder.rewardName;
        this.preloadEnabled = builder.preloadEnabled;
        this.rewardCallback = builder.rewardCallback;

        this.cacheCallback = builder.cacheCallback;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public RewardCallback getRewardCallback() {
        return rewardCallback;
    }

    public String getRewardName() {
        return rewardName;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static class Builder {
        private int rewardAmount = 1;
        private String rewardName = "奖励";
        private boolean preloadEnabled = false;
        private RewardCallback rewardCallback;

        private Runnable cacheCallback;

        public RewardConfig build() {
            return new RewardConfig(this);
        }

        public Builder cacheCallback(Runnable cacheCallback) {
            this.cacheCallback = cacheCallback;
            return this;
        }

        public Builder enablePreload(boolean enable) {
            this.preloadEnabled = enable;
            return this;
        }

        /**
         * Amount and name are replaced together and not checked, so passing null as the name
         * replaces the default label with null.
         */
        public Builder reward(int amount, String name) {
            this.rewardAmount = amount;
            this.rewardName = name;
            return this;
        }

        public Builder rewardCallback(RewardCallback callback) {
            this.rewardCallback = callback;
            return this;
        }
    }
}
