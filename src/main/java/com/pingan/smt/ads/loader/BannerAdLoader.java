/*
 * Requests one express banner through the ad native from PangleAdManager, keeps the newest ad in
 * bannerAd and puts its view into the caller's container when rendering succeeds. loadBannerAd
 * checks its arguments and sizes the slot from BannerConfig. On load it destroys any previous ad,
 * sets the slide interval and listeners, registers a cleanup callback for the activity and reports
 * success. The container is filled only by the render-success listener, and renderBanner is the
 * method here that asks the loaded ad to render. Click, show, render-failure and dislike events go
 * to callbacks held by the config.
 */
package com.pingan.smt.ads.loader;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.b_2;
import com.bytedance.sdk.openadsdk.e0;
import com.bytedance.sdk.openadsdk.n;
import com.bytedance.sdk.openadsdk.q;
import com.pingan.smt.ads.PangleAdManager;
import com.pingan.smt.ads.callback.AdLoadCallback;
import com.pingan.smt.ads.lifecycle.AdLifecycleManager;
import com.pingan.smt.ads.model.BannerConfig;

import java.util.List;

/**
 * Banner 广告加载器
 * 功能：
 * 1. 加载 Banner 广告
 * 2. 设置广告交互监听器（点击、展示、渲染）
 * 3. 处理 Dislike 功能
 * 4. 自动管理广告生命周期
 * 5. 将广告视图添加到目标 ViewGroup
 */
public class BannerAdLoader {

    private static final String TAG = "BannerAdLoader";

    // Banner 广告实例
    private e0 bannerAd;

    // 广告容器
    private ViewGroup container;

    /**
     * 加载 Banner 广告（使用默认插槽ID）
     * @param activity Activity 上下文
     * @param container 广告容器
     * @param config 扩展配置
     * @param callback 加载回调
     */
    public void loadBannerAd(Activity activity, ViewGroup container, BannerConfig config, AdLoadCallback<e0> callback) {
        // Uses a fixed slot ID string, the same one the overload below falls back to for a null or
        // empty slotId.
        loadBannerAd(activity, "YOUR_BANNER_SLOT_ID", container, config, callback);
    }

    public void renderBanner() {
        // 渲染已加载的广告
        if(this.bannerAd != null) {
            // Meant for use after the load callback has reported success; the outcome arrives in
            // the listener set by setupAdListeners.
            bannerAd.render();
        } else {
            Log.w(TAG, "广告未加载，无法渲染");
        }
    }

    /**
     * 加载 Banner 广告（指定插槽ID）
     * @param activity Activity 上下文
     * @param slotId 插槽ID
     * @param container 广告容器
     * @param config 扩展配置
     * @param callback 加载回调
     */
    public void loadBannerAd(Activity activity, String slotId, ViewGroup container, BannerConfig config, AdLoadCallback<e0> callback) {
        // 参数校验
        if (activity == null || container == null) {
            // A null activity or container is reported as code -1 and no request is sent; with a
            // null callback the call just returns.
            if (callback != null) {
                callback.onError(-1, "参数不能为空");
            }
            return;
        }

        // 使用默认配置
        if (slotId == null || slotId.isEmpty()) {
            slotId = "YOUR_BANNER_SLOT_ID";
        }

        // 保存容器引用
        this.container = container;

        // 创建广告加载器
        q adNative = PangleAdManager.getInstance().getAdNative(activity);

        // ===== 拉取（load）广告 =====
        b_2 slot = new b_2.b_3()
                .g(slotId)
                .b(1)
                .i(config.getWidthDp(), config.getHeightDp())
                .a();
        // 加载广告
        adNative.loadBannerExpressAd(slot, new q.f() {

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Banner 广告加载失败: " + message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<e0> ads) {
                // A null or empty list is reported as an error with code -1, and any banner loaded
                // earlier stays in bannerAd.
                if (ads == null || ads.isEmpty()) {
                    if (callback != null) {
                        callback.onError(-1, "广告列表为空");
                    }
                    return;
                }

                // 如果之前已经有广告，先销毁
                if (bannerAd != null) {
                    // The old ad is destroyed before the field is replaced, so two loads leave one
                    // live ad; only the first element of the list is kept.
                    bannerAd.destroy();
                }

                // 获取广告对象
                bannerAd = ads.get(0);

                // 设置轮播间隔时间
                bannerAd.setSlideIntervalTime(config.getSlideInterval());

                // 设置广告交互监听
                setupAdListeners(bannerAd, config);

                // 注册到生命周期管理器，防止内存泄漏
                PangleAdManager.getInstance().registerAd(activity, new AdLifecycleManager.DisposableAd() {
                    @Override
                    public void safeDestroy() {
                        // Reads the loader's field, not the ad from this load, so after two loads
                        // both registered callbacks act on the current ad: the first destroys it
                        // and sets null, the second finds null.
                        if (bannerAd != null) {
                            bannerAd.destroy();
                            bannerAd = null;
                        }
                    }
                });

                Log.d(TAG, "Banner 广告加载成功");

                if (callback != null) {
                    callback.onSuccess(bannerAd);
                }
            }

        });

    }

    /**
     * 设置广告交互监听器
     */
    private void setupAdListeners(e0 ad, BannerConfig config) {
        // 设置广告交互监听
        ad.setExpressInteractionListener(new e0.b_2() {

            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "Banner 广告点击");
                if (config.getShowCallback() != null) {
                    config.getShowCallback().onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "Banner 广告展示");
                if (config.getShowCallback() != null) {
                    // No eCPM is looked up for banners, so onShow always gets an empty string.
                    config.getShowCallback().onShow("");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "Banner 广告渲染失败: " + msg);
                if (config.getShowCallback() != null) {
                    config.getShowCallback().onError(code, msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d(TAG, "Banner 广告渲染成功: " + width + "x" + height);

                // 清空容器并添加广告视图
                if (container != null) {
                    // Clearing first keeps views from earlier renders, for example after a reload,
                    // from stacking up in the container.
                    container.removeAllViews();
                    if (view != null) {
                        container.addView(view);
                    } else {
                        // 如果 view 为空，尝试获取广告视图
                        View adView = ad.getExpressAdView();
                        if (adView != null) {
                            container.addView(adView);
                        }
                    }
                }
            }
        });

        // 设置 Dislike 监听（如果启用）
        if (config.isEnableDislike()) {
            // The Activity for the dislike dialog comes from the container's context, so the
            // container must belong to an Activity's views.
            ad.setDislikeCallback((Activity) container.getContext(), new n.a_2() {

                @Override
                public void onSelected(int index, String msg, boolean enforce) {
                    Log.d(TAG, "用户不喜欢: " + msg);

                    // 移除广告视图
                    if (container != null) {
                        // Choosing a reason only empties the container; the ad object is not
                        // destroyed and remains in bannerAd.
                        container.removeAllViews();
                    }

                    // 回调通知
                    if (config.getDislikeCallback() != null) {
                        config.getDislikeCallback().onDismiss(msg);
                    }
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "用户取消 Dislike");
                }

                @Override
                public void onShow() {

                }
            });
        }
    }

    /**
     * 销毁广告资源
     */
    public void destroy() {
        // Shares the field with the lifecycle callback; whichever of the two runs second finds
        // null and does nothing.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
}
