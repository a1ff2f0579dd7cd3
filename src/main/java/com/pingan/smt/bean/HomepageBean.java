package com.pingan.smt.bean;

/**
 * 首页配置（随应用打包在 assets 中）。
 */
public class HomepageBean {
    private Config config;

    /** 为 null 时使用内置开屏广告 */
    public Config getConfig() {
        return config;
    }

    public static class Config {
        /** 为 true 时开屏使用星链广告 */
        private boolean splash;

        public boolean getSplash() {
            return splash;
        }
    }
}
