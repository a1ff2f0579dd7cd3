/*
 * Requests a splash ad sized to the full screen, or to four fifths of its height in half-screen
 * mode. The ad is shown in the given container as soon as loading succeeds, and load or render
 * failures are reported through the load callback. After a successful render, a static listener
 * forwards show, click and close events to the config's show callback. On close it starts the
 * configured jump intent and finishes the activity if the activity is still reachable. The load
 * call receives the config timeout when it is positive, otherwise 3500 ms.
 */
package com.pingan.smt.ads.loader;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.b_2;
import com.bytedance.sdk.openadsdk.c_2;
import com.bytedance.sdk.openadsdk.e;
import com.bytedance.sdk.openadsdk.q;
import com.pingan.smt.ads.PangleAdManager;
import com.pingan.smt.ads.callback.AdLoadCallback;
import com.pingan.smt.ads.model.SplashConfig;
import com.pingan.smt.ads.util.DefaultDownloadListener;
import com.pingan.smt.ads.util.UIUtils;

import java.lang.ref.WeakReference;

/**
 * 开屏广告加载器
 * 功能：
 * 1. 加载开屏广告
 * 2. 设置广告交互监听器（点击、展示、关闭）
 * 3. 处理广告关闭后的跳转
 */
public class SplashAdLoader {

    private static final String TAG = "SplashAdLoader";

    // 开屏广告实例
    private e splashAd;

    // 默认超时时间（毫秒）
    private static final int DEFAULT_TIMEOUT = 3500;

    /**
     * 加载开屏广告（使用默认插槽ID）
     *
     * @param activity  Activity 上下文
     * @param container 广告容器
     * @param config    扩展配置
     * @param callback  加载回调
     */
    public void loadSplashAd(Activity activity, ViewGroup container, SplashConfig config, AdLoadCallback<e> callback) {
        // Uses a fixed slot ID string, the same one the overload below falls back to.
        loadSplashAd(activity, "YOUR_SPLASH_SLOT_ID", container, config, callback);
    }

    /**
     * 加载开屏广告（指定插槽ID）
     *
     * @param activity  Activity 上下文
     * @param slotId    插槽ID
     * @param container 广告容器
     * @param config    扩展配置
     * @param callback  加载回调
     */
    public void loadSplashAd(Activity activity, String slotId, ViewGroup container, SplashConfig config, AdLoadCallback<e> callback) {
        // 参数校验
        if (activity == null || container == null) {
            // A null activity or container is reported as -1 before any sizes are computed.
            if (callback != null) {
                callback.onError(-1, "参数不能为空");
            }
            return;
        }

        // 使用默认配置
        if (slotId == null || slotId.isEmpty()) {
            slotId = "YOUR_SPLASH_SLOT_ID";
        }

        // 创建广告加载器
        q adNative = PangleAdManager.getInstance().getAdNative(activity);

        // 计算广告尺寸（根据是否半屏）
        float expressWidth = UIUtils.getScreenWidthDp(activity);
        // Half-screen mode takes four fifths of the screen height in dp; the width is always the
        // full screen width.
        float expressHeight = config.isHalfScreen() ? UIUtils.getScreenHeightDp(activity) * 4 / 5f : UIUtils.getScreenHeightDp(activity);

        // 构建 AdSlot
        int width = UIUtils.getScreenWidthInPx(activity);
        // The same ratio in pixels, where 2000 px gives 1600, and 2001 px gives 1600.8, which the
        // cast truncates to 1600.
        int height = config.isHalfScreen() ? (int) (UIUtils.getScreenHeightInPx(activity) * 4 / 5f) : UIUtils.getScreenHeightInPx(activity);

        b_2 adSlot = new b_2.b_3()
                .g(slotId)
                .i(expressWidth, expressHeight)
                .l(width, height)
                .a();

        // A zero or negative timeout falls back to DEFAULT_TIMEOUT, so 0 gives 3500 while 2000
        // stays 2000.
        int timeout = config.getTimeout() > 0 ? config.getTimeout() : DEFAULT_TIMEOUT;

        // 加载开屏广告
        adNative.loadSplashAd(adSlot, new q.a_2() {

            @Override
            public void onSplashLoadSuccess(e ad) {
                Log.d(TAG, "开屏广告加载成功");
                splashAd = ad;
                // The view goes into the container inside the load-success callback, and the
                // caller's onSuccess runs after that.
                splashAd.showSplashView(container);

                if (callback != null) {
                    callback.onSuccess(ad);
                }
            }

            @Override
            public void onSplashLoadFail(c_2 error) {
                Log.e(TAG, "开屏广告加载失败: " + error.getMsg());
                if (callback != null) {
                    callback.onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onSplashRenderFail(e ad, c_2 error) {
                // Render failures reach the same onError as load failures, so only the code and
                // message tell them apart.
                Log.e(TAG, "开屏广告渲染失败: " + error.getMsg());
                if (callback != null) {
                    callback.onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(e ad) {
                // Interaction listeners are attached only after a successful render, so a render
                // failure leaves the ad without them.
                Log.d(TAG, "开屏广告渲染成功");

                // 设置交互监听
                ad.setSplashAdListener(new SplashAdListener(activity, config));

                // 设置下载监听（仅下载类广告）
                if (ad.getInteractionType() == 4) { // 下载类广告
                    ad.setDownloadListener(new DefaultDownloadListener());
                }
            }
        }, timeout);
    }

    /**
     * 开屏广告交互监听器（静态内部类，避免内存泄漏）
     */
    private static class SplashAdListener implements e.a_2 {

        /**
         * A weak reference lets the activity be collected while this listener is still held; if
         * the activity has been collected at close time, no jump is made.
         */
        private final WeakReference<Activity> activityRef;
        private final SplashConfig config;

        public SplashAdListener(Activity activity, SplashConfig config) {
            this.activityRef = new WeakReference<>(activity);
            this.config = config;
        }

        @Override
        public void onSplashAdShow(e ad) {
            Log.d(TAG, "开屏广告展示");
            if (config.getShowCallback() != null) {
                config.getShowCallback().onShow("");
            }
        }

        @Override
        public void onSplashAdClick(e ad) {
            Log.d(TAG, "开屏广告点击");
            if (config.getShowCallback() != null) {
                config.getShowCallback().onClick();
            }
        }

        @Override
        public void onSplashAdClose(e ad, int closeType) {
            Log.d(TAG, "开屏广告关闭, type=" + closeType);
            if (config.getShowCallback() != null) {
                config.getShowCallback().onClose();
            }

            // 处理跳转
            Activity activity = activityRef.get();
            // The show callback's onClose has already run; the jump needs both a live activity and
            // a configured intent, and finish() then closes the activity that showed the splash.
            if (activity != null && config.getJumpIntent() != null) {
                activity.startActivity(config.getJumpIntent());
                activity.finish();
            }
        }
    }
}
