/*
 * Requests a rewarded video through the ad native from PangleAdManager and keeps it in rewardAd
 * until showRewardAd plays it. Show, click, reward, playback-error and close events are forwarded
 * to the reward callback of RewardConfig. loadRewardAd stores the config, builds the slot from the
 * reward amount, reward name and a mediation option, and picks PRELOAD or LOAD. On success it sets
 * the interaction and download listeners, registers a lifecycle cleanup for the activity and
 * reports to the load callback. isAdLoaded lets callers check before showing.
 */
package com.pingan.smt.ads.loader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.g0;
import com.bytedance.sdk.openadsdk.mediation.h.h;
import com.bytedance.sdk.openadsdk.mediation.k.b_2;
import com.bytedance.sdk.openadsdk.q;
import com.pingan.smt.ads.PangleAdManager;
import com.pingan.smt.ads.callback.AdLoadCallback;
import com.pingan.smt.ads.lifecycle.AdLifecycleManager;
import com.pingan.smt.ads.model.RewardConfig;
import com.pingan.smt.ads.util.DefaultDownloadListener;

/**
 * 激励视频广告加载器
 * 功能：
 * 1. 加载激励视频广告
 * 2. 回调奖励验证信息
 * 3. 设置广告交互监听器（展示、点击、关闭、奖励验证）
 * 4. 自动管理广告生命周期
 */
public class RewardVideoAdLoader {

    private static final String TAG = "RewardVideoAdLoader";

    // 激励视频广告实例
    private g0 rewardAd;

    private RewardConfig config;

    /**
     * 加载激励视频广告（使用默认插槽ID）
     * @param activity Activity 上下文
     * @param config 扩展配置
     * @param callback 加载回调
     */
    public void loadRewardAd(Activity activity, RewardConfig config, AdLoadCallback<g0> callback) {
        // Uses a fixed slot ID string, the same one the overload below falls back to.
        loadRewardAd(activity, "YOUR_REWARD_SLOT_ID", config, callback);
    }

    public boolean isAdLoaded() {
        // True from a successful load until showRewardAd consumes the ad or lifecycle cleanup
        // clears the field.
        return this.rewardAd != null;
    }

    public void showRewardAd(Activity activity) {
        // ===== 展示广告 =====
        if (rewardAd == null) {
            Log.w(TAG, "广告未加载，无法展示");
            // Reports -1 through the reward callback of the config from the latest load; before
            // any load the config is null and only the log is written.
            if (config != null && config.getRewardCallback() != null) {
                config.getRewardCallback().onError(-1, "广告未加载");
            }
            return;
        }

        // rewardAd is cleared right after showing, so each load allows one show: load, show, show
        // again gives one playback and then the not-loaded error, while the listeners set at load
        // keep reporting for the shown ad.
        Log.d(TAG, "展示激励视频广告");
        // 展示激励视频广告
        rewardAd.showRewardVideoAd(activity);

        // 展示后清空引用
        rewardAd = null;
    }

    /**
     * 加载激励视频广告（指定插槽ID）
     * @param activity Activity 上下文
     * @param slotId 插槽ID
     * @param config 扩展配置
     * @param callback 加载回调
     */
    public void loadRewardAd(Activity activity, String slotId, RewardConfig config, AdLoadCallback<g0> callback) {
        // 参数校验
        if (activity == null) {
            if (callback != null) {
                callback.onError(-1, "参数不能为空");
            }
            return;
        }

        // 使用默认配置
        if (slotId == null || slotId.isEmpty()) {
            slotId = "YOUR_REWARD_SLOT_ID";
        }
        // Stored before the request so showRewardAd reports through this config; a later load
        // replaces it even while an earlier ad is still unshown.
        this.config = config;

        // 创建广告加载器
        q adNative = PangleAdManager.getInstance().getAdNative(activity);

        // 配置 AdSlot
        com.bytedance.sdk.openadsdk.b_2.b_3 slotBuilder = new com.bytedance.sdk.openadsdk.b_2.b_3()
                .g(slotId)
                .r(config.getRewardAmount())
                .s(config.getRewardName())
                .o(
                        new h.b_2()
                                // 输出各 ADN 的加载失败详情
                                .b("show_adn_load_error_detail", true)
                                .a()
                );

        // 支持预加载
        if (config.isPreloadEnabled()) {
            // The preload flag only chooses between PRELOAD and LOAD.
            slotBuilder.d(TTAdLoadType.PRELOAD);
        } else {
            slotBuilder.d(TTAdLoadType.LOAD);
        }

        // ===== 拉取（load）广告 =====
        adNative.loadRewardVideoAd(slotBuilder.a(), new q.g() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "激励视频广告加载失败: " + message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            // Cache readiness is reported only by the overload that receives the ad, further down.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(g0 ad) {
                Log.d(TAG, "激励视频广告加载成功");

                // Replaces any earlier unshown ad in the field, and its listeners use the config
                // captured by this load.
                rewardAd = ad;

                // 设置广告交互监听
                setupAdListeners(rewardAd, config);

                PangleAdManager.getInstance().registerAd(activity, new AdLifecycleManager.DisposableAd() {
                    @Override
                    public void safeDestroy() {
                        // Cleanup only drops the reference, so isAdLoaded turns false and
                        // showRewardAd reports not loaded; the ad object itself gets no call here.
                        rewardAd = null;
                    }
                });

                if (callback != null) {
                    callback.onSuccess(ad);
                }
            }

            @Override
            public void onRewardVideoCached(g0 ttRewardVideoAd) {
                Log.d(TAG, "激励视频广告缓存完成，最佳展示时机");

                // The cache callback is optional and is skipped when the config provides none.
                if (config.getCacheCallback() != null) {
                    config.getCacheCallback().run();
                }
            }

        });

    }

    /**
     * 设置广告交互监听器
     */
    private void setupAdListeners(g0 ad, RewardConfig config) {
        // 设置广告交互监听
        ad.setRewardAdInteractionListener(new g0.a_2() {
            @Override
            public void onAdShow() {
                // 获取广告的ECPM
                b_2 mediationManager = ad.getMediationManager();
                Log.d(TAG, "激励视频广告展示");


                // The eCPM is read at show time; a missing mediation manager or show eCPM leaves
                // onShow with an empty string.
                String ecpm = "";
                if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                    ecpm = mediationManager.getShowEcpm().getEcpm();
                }

                if (config.getRewardCallback() != null) {
                    config.getRewardCallback().onShow(ecpm);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, "激励视频广告点击");

                if (config.getRewardCallback() != null) {
                    config.getRewardCallback().onClick();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.d(TAG, "奖励验证: isValid=" + isRewardValid + ", type=" + rewardType);

                // 回调奖励验证结果
                if(config.getRewardCallback() != null) {
                    // The validity flag, reward type and extras are forwarded unchanged; granting
                    // the reward is up to the callback.
                    config.getRewardCallback().onRewardVerified(isRewardValid, rewardType, extraInfo);
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

            }


            @Override
            public void onSkippedVideo() {
                Log.d(TAG, "用户跳过视频");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, "激励视频播放完成");
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "激励视频播放错误");

                // Playback errors use -1, the same code as the not-loaded error in showRewardAd,
                // so only the message tells them apart.
                if (config.getRewardCallback() != null) {
                    config.getRewardCallback().onError(-1, "视频播放错误");
                }
            }


            @Override
            public void onAdClose() {
                Log.d(TAG, "激励视频广告关闭");

                if (config.getRewardCallback() != null) {
                    config.getRewardCallback().onClose();
                }
            }

        });

        // 设置下载监听
        ad.setDownloadListener(new DefaultDownloadListener());


    }

}
