/*
 * Holds the immutable settings that PangleAdManager turns into its SDK configuration: app id, app
 * name, debug and mediation flags, an optional PrivacyConfig and three ad slot ids. Instances come
 * only from Builder.build, which copies each builder field once, so later builder changes do not
 * affect a built config. The slot getters substitute the built-in default ids when a slot was
 * never set.
 */
package com.pingan.smt.ads.config;

import androidx.annotation.Nullable;

/**
 * 穿山甲广告配置类
 * <p>
 * 基于 Builder 模式构建，提供必须参数和可选参数的链式设置，
 * 支持默认广告位 ID，以及隐私策略配置（{@link PrivacyConfig}）的嵌入式处理。
 * 内部字段为 private，仅通过 getter 提供访问，外部无法直接修改，保证配置一致性。
 */
public class PangleAdConfig {

    // 默认广告位 ID，未指定时使用
    public static final String DEFAULT_BANNER_CODE_ID = "104066018";

    public static final String DEFAULT_REWARD_VIDEO_CODE_ID = "104065728";

    public static final String DEFAULT_SPLASH_CODE_ID = "104062273";

    // 穿山甲应用 ID
    private String appId;
    // 应用名称
    private String appName;

    // 是否调试模式
    private boolean debug;
    // 是否使用聚合能力
    private boolean useMediation;

    // 隐私配置
    private PrivacyConfig privacyConfig;
    // 广告位 ID
    private String splashCodeId;
    /**
     * Null means unset; the getters below replace only null with the defaults, not an empty
     * string.
     */
    private String rewardVideoCodeId;
    private String bannerCodeId;

    /**
     * Despite the annotation, build rejects null and empty ids, so a built instance always returns
     * a non-empty id.
     */
    @Nullable
    public String getAppId() {
        return appId;
    }

    /**
     * The builder starts at "APP", but appName(null) leaves this null.
     */
    @Nullable
    public String getAppName() {
        return appName;
    }

    /**
     * Only null falls back: bannerCodeId("") keeps the empty string and returns it.
     */
    public String getBannerCodeId() {
        return bannerCodeId == null ? DEFAULT_BANNER_CODE_ID : bannerCodeId;
    }

    /**
     * Null means no privacy override; PangleAdManager then never calls d on its config chain.
     */
    @Nullable
    public PrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public String getRewardVideoCodeId() {
        return rewardVideoCodeId == null ? DEFAULT_REWARD_VIDEO_CODE_ID : rewardVideoCodeId;
    }

    /**
     * 获取开屏广告位 ID
     *
     * @return 开屏广告位 ID
     */
    public String getSplashCodeId() {
        return splashCodeId == null ? DEFAULT_SPLASH_CODE_ID : splashCodeId;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    // ------------------------ 构造器私有 ------------------------

    /**
     * 私有构造器，仅通过 Builder 创建实例
     *
     * @param builder Builder 实例
     */
    private PangleAdConfig(Builder builder) {
        // Values are copied at build time, so later builder calls leave this config unchanged,
        // though a PrivacyConfig object is shared, not duplicated.
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.debug = builder.debug;
        this.useMediation = builder.useMediation;
        this.privacyConfig = builder.privacyConfig;
        this.splashCodeId = builder.splashCodeId;
        this.rewardVideoCodeId = builder.rewardVideoCodeId;
        this.bannerCodeId = builder.bannerCodeId;
    }

    // ------------------------ Builder ------------------------

    /**
     * PangleAdConfig 的构建器
     * <p>
     * 支持链式调用设置必要参数和可选参数
     */
    public static class Builder {
        private String appId;
        /**
         * Used when appName is never called.
         */
        private String appName = "APP"; // 默认应用名称
        private String splashCodeId;
        private String rewardVideoCodeId;
        private String bannerCodeId;
        private boolean debug = false; // 默认非调试模式
        private boolean useMediation = false; // 默认不使用聚合
        private PrivacyConfig privacyConfig;

        /**
         * 设置穿山甲应用 ID
         *
         * @param appId 必须参数，不可为空
         * @return Builder 自身，支持链式调用
         */
        public Builder appId(String appId) {
            // Nothing is checked here; null or empty is rejected only when build runs.
            this.appId = appId;
            return this;
        }

        /**
         * 设置应用展示名称
         */
        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * 设置 Banner 广告位 ID
         */
        public Builder bannerCodeId(String bannerCodeId) {
            this.bannerCodeId = bannerCodeId;
            return this;
        }

        /**
         * 构建最终的 PangleAdConfig 配置对象
         *
         * @return PangleAdConfig 实例
         * @throws IllegalArgumentException 如果 appId 为空
         */
        public PangleAdConfig build() {
            // Only appId is validated; e.g. build() after just appId("x") succeeds with the "APP"
            // name and all three default slot ids.
            if (appId == null || appId.isEmpty()) {
                throw new IllegalArgumentException("AppId cannot be null or empty");
            }
            return new PangleAdConfig(this);
        }

        /**
         * 设置是否开启调试模式
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * 设置隐私配置
         *
         * @param config PrivacyConfig 对象，可为空表示使用默认隐私策略
         * @return Builder 自身
         */
        public Builder privacyConfig(PrivacyConfig config) {
            // Passing null clears any earlier privacy config.
            this.privacyConfig = config;
            return this;
        }

        /**
         * 设置激励视频广告位 ID
         */
        public Builder rewardVideoCodeId(String rewardVideoCodeId) {
            this.rewardVideoCodeId = rewardVideoCodeId;
            return this;
        }

        /**
         * 设置开屏广告位代码 ID
         *
         * @param splashCodeId 开屏广告位代码 ID
         * @return Builder 实例
         */
        public Builder splashCodeId(String splashCodeId) {
            this.splashCodeId = splashCodeId;
            return this;
        }

        /**
         * 设置是否开启聚合能力
         */
        public Builder useMediation(boolean useAdMediation) {
            this.useMediation = useAdMediation;
            return this;
        }
    }
}
