/*
 * Holds five optional privacy switches that PangleAdManager maps onto the SDK controller's
 * permission queries, using any non-null value as the answer. Builder starts each switch at a
 * fixed default and its setters take primitive booleans, so a built config never holds null and
 * every switch overrides the controller default. build copies the values once into a new instance.
 */
package com.pingan.smt.ads.config;

import androidx.annotation.Nullable;

/**
 * 隐私配置类
 * <p>
 * 使用 Builder 模式构建不可变的隐私配置，支持链式调用，
 * 字段为 private，通过 getter 提供访问，外部无法直接修改，
 * 保证生成的 TTCustomController 配置一致性和安全性。
 */
public class PrivacyConfig {

    // 是否允许使用 WiFi 状态
    private Boolean canUseWifiState;
    // 是否允许获取 AndroidId
    private Boolean canUseAndroidId;
    // 是否限制个性化广告
    private Boolean limitPersonalAds;
    // 是否允许写入外部存储
    private Boolean canUseWriteExternal;
    // 是否允许获取录音权限
    private Boolean canUsePermissionRecordAudio;

    /**
     * 获取是否允许获取 AndroidId
     */
    @Nullable
    public Boolean getCanUseAndroidId() {
        // Boxed Boolean so null can mean no preference, which PangleAdManager treats as falling
        // back to the controller's own answer.
        return canUseAndroidId;
    }

    /**
     * 获取是否允许获取录音权限
     */
    @Nullable
    public Boolean getCanUsePermissionRecordAudio() {
        return canUsePermissionRecordAudio;
    }

    /**
     * 获取是否允许使用 WiFi 状态
     */
    @Nullable
    public Boolean getCanUseWifiState() {
        return canUseWifiState;
    }

    /**
     * 获取是否允许写入外部存储
     */
    @Nullable
    public Boolean getCanUseWriteExternal() {
        return canUseWriteExternal;
    }

    /**
     * 获取是否限制个性化广告
     */
    @Nullable
    public Boolean getLimitPersonalAds() {
        return limitPersonalAds;
    }

    /**
     * 私有构造器，仅通过 Builder 创建实例
     */
    private PrivacyConfig(Builder builder) {
        // Copies the current builder values, so later setter calls do not change this instance.
        this.canUseWifiState = builder.canUseWifiState;
        this.canUseAndroidId = builder.canUseAndroidId;
        this.limitPersonalAds = builder.limitPersonalAds;
        this.canUseWriteExternal = builder.canUseWriteExternal;
        this.canUsePermissionRecordAudio = builder.canUsePermissionRecordAudio;
    }

    /**
     * PrivacyConfig 构建器
     */
    public static class Builder {
        /**
         * Only WiFi state starts allowed; the other four start false, meaning disallowed, or for
         * limitPersonalAds, not limited.
         */
        private Boolean canUseWifiState = true;
        private Boolean canUseAndroidId = false;
        private Boolean limitPersonalAds = false;
        private Boolean canUseWriteExternal = false;
        private Boolean canUsePermissionRecordAudio = false;

        public Builder() {
        }

        /**
         * 构建最终 PrivacyConfig 对象
         *
         * @return PrivacyConfig 实例
         */
        public PrivacyConfig build() {
            // Each call returns a new instance, so one builder can produce several configs with
            // different settings between builds.
            return new PrivacyConfig(this);
        }

        /**
         * 是否允许获取 AndroidId
         */
        public Builder canUseAndroidId(boolean canUseAndroidId) {
            this.canUseAndroidId = canUseAndroidId;
            return this;
        }

        /**
         * 是否允许获取录音权限
         */
        public Builder canUsePermissionRecordAudio(boolean canUsePermissionRecordAudio) {
            this.canUsePermissionRecordAudio = canUsePermissionRecordAudio;
            return this;
        }

        /**
         * 是否允许使用 WiFi 状态（默认 true）
         */
        public Builder canUseWifiState(boolean canUseWifiState) {
            this.canUseWifiState = canUseWifiState;
            return this;
        }

        /**
         * 是否允许写入外部存储
         */
        public Builder canUseWriteExternal(boolean canUseWriteExternal) {
            this.canUseWriteExternal = canUseWriteExternal;
            return this;
        }

        /**
         * 是否限制个性化广告
         */
        public Builder limitPersonalAds(boolean limitPersonalAds) {
            // PangleAdManager returns this value from isLimitPersonalAds in its mediation privacy
            // config.
            this.limitPersonalAds = limitPersonalAds;
            return this;
        }
    }
}
