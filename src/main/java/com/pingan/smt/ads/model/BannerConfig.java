/*
 * Holds the settings for a banner ad. The nested Builder starts from defaults: 300 by 150 dp, a
 * slide interval of 30000, dislike enabled and no callbacks. Its chained setters change those
 * values, and build() passes the builder to the private constructor, which copies each field.
 * Because that constructor is private, instances come only from Builder.build(), and the config
 * exposes getters only.
 */
package com.pingan.smt.ads.model;

import com.pingan.smt.ads.callback.AdShowCallback;

public class BannerConfig {

    private int widthDp;

    public DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    private int heightDp;
    private int slideInterval;
    private boolean enableDislike;
    /**
     * Null unless dislikeCallback was called on the builder, so callers of getDislikeCallback must
     * handle null.
     */
    private DislikeCallback dislikeCallback;
    private AdShowCallback showCallback;

    /**
     * Copies the builder's values at call time, so one builder can be changed and built again
     * without affecting configs already built.
     */
    private BannerConfig(Builder builder) {
        this.widthDp = builder.widthDp;
        this.heightDp = builder.heightDp;
        this.slideInterval = builder.slideInterval;
        this.enableDislike = builder.enableDislike;
        this.showCallback = builder.showCallback;
        this.dislikeCallback = builder.dislikeCallback;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public AdShowCallback getShowCallback() {
        return showCallback;
    }

    public int getSlideInterval() {
        return slideInterval;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public boolean isEnableDislike() {
        return enableDislike;
    }

    public static class Builder {
        private int widthDp = 300;
        private int heightDp = 150;
        /**
         * The slideInterval setter names its argument intervalMs, so this default reads as 30
         * seconds.
         */
        private int slideInterval = 30000;
        private boolean enableDislike = true;
        private AdShowCallback showCallback;

        private DislikeCallback dislikeCallback;

        public BannerConfig build() {
            return new BannerConfig(this);
        }

        public Builder dislikeCallback(DislikeCallback dislikeCallback) {
            this.dislikeCallback = dislikeCallback;
            return this;
        }

        public Builder enableDislike(boolean enable) {
            this.enableDislike = enable;
            return this;
        }

        public Builder showCallback(AdShowCallback showCallback) {
            this.showCallback = showCallback;
            return this;
        }

        /**
         * Sets both dimensions as a pair with no range check, so zero or negative sizes pass
         * straight into the config.
         */
        public Builder size(int widthDp, int heightDp) {
            this.widthDp = widthDp;
            this.heightDp = heightDp;
            return this;
        }

        public Builder slideInterval(int intervalMs) {
            this.slideInterval = intervalMs;
            return this;
        }
    }

    /**
     * Has a single method, so a lambda that takes the dismiss reason string can be given to
     * dislikeCallback.
     */
    @FunctionalInterface
    public interface DislikeCallback {
        void onDismiss(String reason);
    }
}
