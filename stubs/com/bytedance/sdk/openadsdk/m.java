// Stand-in for the Pangle SDK's init config (TTAdConfig) and its builder.
package com.bytedance.sdk.openadsdk;

public class m {
    String appId;
    String appName;
    boolean debug;
    boolean useMediation;
    v controller;

    public static class b_2 {
        private final m config = new m();

        public b_2 a(String appId) {
            config.appId = appId;
            return this;
        }

        public b_2 b(String appName) {
            config.appName = appName;
            return this;
        }

        public b_2 e(boolean debug) {
            config.debug = debug;
            return this;
        }

        public b_2 f(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public b_2 d(v customController) {
            config.controller = customController;
            return this;
        }

        public m c() {
            return config;
        }
    }
}
