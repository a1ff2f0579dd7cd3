/*
 * Holds the settings for a splash ad. The nested Builder starts from full screen, a timeout of
 * 3500 and no jump intent or show callback. Chained setters override these, and build() copies
 * them into a SplashConfig that offers only getters. A jump intent or callback that was never set
 * stays null in the built config.
 */
package com.pingan.smt.ads.model;

import android.content.Intent;

import com.pingan.smt.ads.callback.AdShowCallback;

public class SplashConfig {

    public Intent getJumpIntent() {
        return jumpIntent;
    }

    private boolean halfScreen;
    private int timeout;

    /**
     * Stores the reference as given, so changes made to that Intent object after build() show up
     * through getJumpIntent.
     */
    private Intent jumpIntent;
    private AdShowCallback showCallback;

    private SplashConfig(Builder builder) {
        this.halfScreen = builder.halfScreen;
        this.timeout = builder.timeout;
        this.jumpIntent = builder.jumpIntent;
        this.showCallback = builder.showCallback;
    }

    public AdShowCallback getShowCallback() {
        return showCallback;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isHalfScreen() {
        return halfScreen;
    }

    public static class Builder {
        private boolean halfScreen = false;
        /**
         * The code gives no unit; the value reaches getTimeout unchanged and is not range checked.
         */
        private int timeout = 3500;
        private Intent jumpIntent;
        private AdShowCallback showCallback;

        public SplashConfig build() {
            return new SplashConfig(this);
        }

        public Builder halfScreen(boolean halfScreen) {
            this.halfScreen = halfScreen;
            return this;
        }

        public Builder jumpIntent(Intent intent) {
            this.jumpIntent = intent;
            return this;
        }

        public Builder showCallback(AdShowCallback callback) {
            this.showCallback = callback;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
