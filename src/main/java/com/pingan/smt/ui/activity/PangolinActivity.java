/*
 * Test screen whose four buttons each start one ad flow through the ad manager singleton and the
 * loader classes. btn4 builds a privacy config and an ad config and initializes the manager. btn1
 * shows a full-screen splash ad in the splash container, btn2 loads a rewarded video once and
 * shows it as soon as it is cached, and btn3 sizes and loads a banner in the banner container. The
 * splash and reward flows bind this activity to the manager before loading, and onDestroy unbinds
 * it. Every splash outcome ends in goToMain, which leaves this screen for MainActivity.
 */
package com.pingan.smt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.e;
import com.bytedance.sdk.openadsdk.e0;
import com.bytedance.sdk.openadsdk.g0;
import com.pingan.smt.R;
import com.pingan.smt.ads.PangleAdManager;
import com.pingan.smt.ads.callback.AdLoadCallback;
import com.pingan.smt.ads.callback.AdShowCallback;
import com.pingan.smt.ads.callback.RewardCallback;
import com.pingan.smt.ads.config.PangleAdConfig;
import com.pingan.smt.ads.config.PrivacyConfig;
import com.pingan.smt.ads.loader.BannerAdLoader;
import com.pingan.smt.ads.loader.RewardVideoAdLoader;
import com.pingan.smt.ads.loader.SplashAdLoader;
import com.pingan.smt.ads.model.BannerConfig;
import com.pingan.smt.ads.model.RewardConfig;
import com.pingan.smt.ads.model.SplashConfig;

public class PangolinActivity extends Activity {
    private String TAG = "PangolinActivity";
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    /**
     * Non-null means a reward ad was requested; the btn2 handler creates one only when this is
     * null.
     */
    private RewardVideoAdLoader rewardLoader;
    private boolean isAdReady = false;
    private PangleAdConfig adConfig;
    /**
     * Replaced with a new loader on every btn3 tap.
     */
    private BannerAdLoader bannerLoader;

    /**
     * finish() removes this screen, so pressing back in MainActivity does not return here. This
     * runs on splash close, splash show error and splash load error.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setAdBanner() {
        FrameLayout container = findViewById(R.id.banner_container);
        // Measuring inside post runs on the UI thread after the current work rather than during
        // onClick. A container that still reports 0 or less falls back to the values below.
        container.post(() -> {
            // 从容器获取实际可用尺寸
            int containerWidth = container.getWidth();
            int containerHeight = container.getHeight();

            // 宽度无效时使用屏幕宽度
            if (containerWidth <= 0) {
                containerWidth = getResources().getDisplayMetrics().widthPixels;
            }

            // 高度无效时按 2:1 比例计算
            if (containerHeight <= 0) {
                // Example: a 1080 px screen width with no container height gives 540 px; with
                // density 3.0 that becomes 360 x 180 dp.
                containerHeight = containerWidth / 2; // 常见 banner 比例
            }

            // 将像素转为 dp
            float density = getResources().getDisplayMetrics().density;
            // density is a float, so the division keeps fractions and Math.round picks the nearest
            // whole dp; for example, 1081 / 3.0 = 360.33 becomes 360.
            int widthDp = Math.round(containerWidth / density);
            int heightDp = Math.round(containerHeight / density);

            Log.d(TAG, String.format("Banner 容器尺寸: %dx%d px, %dx%d dp",
                    containerWidth, containerHeight, widthDp, heightDp));
            bannerLoader = new BannerAdLoader();
            // The banner is requested in dp, rotates every 30000 ms and allows the dislike action,
            // whose reason is only logged.
            BannerConfig config = new BannerConfig.Builder()
                    .size(widthDp, heightDp)
                    .slideInterval(30000) // 30秒轮播
                    .enableDislike(true)
                    .showCallback(new AdShowCallback() {
                        @Override
                        public void onShow(String place) {
                            Log.d(TAG, "Banner 广告展示");
                        }

                        @Override
                        public void onClick() {
                            Log.d(TAG, "Banner 广告点击");
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onError(int code, String message) {
                            Log.e(TAG, "Banner 错误: " + message);
                        }
                    })
                    .dislikeCallback(reason -> Log.d(TAG, "用户不喜欢: " + reason))
                    .build();

            bannerLoader.loadBannerAd(this, container, config, new AdLoadCallback<e0>() {
                @Override
                public void onSuccess(e0 ad) {
                    // Rendering is triggered only once the load reports success; a failed load is
                    // just logged and nothing is rendered.
                    bannerLoader.renderBanner();

                }

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "Banner 加载失败: " + message);
                }
            });
        });

    }

    /**
     * Precondition: rewardLoader is non-null, as the btn2 handler assigns it right before calling;
     * the final loadRewardAd call and the cache callback both use the field.
     */
    private void loadRewardAd() {
        RewardConfig config = new RewardConfig.Builder()
                .reward(100, "金币")
                .enablePreload(true)
                .rewardCallback(new RewardCallback() {
                    @Override
                    public void onShow(String place) {
                        Log.d(TAG, "激励视频展示");
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "激励视频点击");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "激励视频关闭");
                    }

                    @Override
                    public void onRewardVerified(boolean rewardVerify, int rewardAmount, Bundle rewardItem) {
                        if (rewardVerify) {
                            int amount = rewardItem.getInt("rewardAmount", 0);
                            String rewardName = rewardItem.getString("rewardName", "");
                            Log.d(TAG, "发放奖励: " + amount + " " + rewardName);
                        } else {
                            // A failed verification shows a short toast. A verified one only logs
                            // the amount and name read from the Bundle, which default to 0 and an
                            // empty string.
                            Toast.makeText(PangolinActivity.this, "奖励验证失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                })
                .cacheCallback(() -> {
                    Log.d(TAG, "激励视频缓存完成，可以展示");
                    // The cached ad is shown at once, so one btn2 tap both loads and displays it.
                    isAdReady = true;
                    rewardLoader.showRewardAd(PangolinActivity.this);
                })
                .build();

        rewardLoader.loadRewardAd(this, config, new AdLoadCallback<g0>() {
            @Override
            public void onSuccess(g0 ad) {
                Log.d(TAG, "激励视频加载成功");
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "激励视频加载失败: " + message);
                rewardLoader = null;
            }
        });
    }

    private void open() {
        FrameLayout container = findViewById(R.id.splash_container);
        container.setVisibility(View.VISIBLE);
        // Binds this activity to the manager before the splash is requested; onDestroy undoes it.
        PangleAdManager.getInstance().bindLifecycle(PangolinActivity.this);
        // halfScreen(false) requests the full-screen layout, with a 3500 ms timeout.
        SplashConfig config = new SplashConfig.Builder()
                .halfScreen(false)
                .timeout(3500) // 3.5秒超时
                .showCallback(new AdShowCallback() {
                    @Override
                    public void onShow(String info) {
                        Log.d(TAG, "开屏展示");
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "开屏点击");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "开屏关闭");
                        container.setVisibility(View.GONE); // 关闭广告后隐藏容器
                        goToMain();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "开屏错误: " + message);
                        container.setVisibility(View.GONE);
                        goToMain();
                    }
                })
                .build();
        SplashAdLoader splashLoader = new SplashAdLoader();
        splashLoader.loadSplashAd(PangolinActivity.this, container, config,
                new AdLoadCallback<e>() {
                    @Override
                    public void onSuccess(e ad) {
                        Log.d(TAG, "开屏加载成功");
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A load failure takes the same exit as a closed or failed splash: it
                        // hides the container and goes to MainActivity.
                        Log.e(TAG, "开屏加载失败: " + message);
                        container.setVisibility(View.GONE);
                        goToMain();
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pangolin);
        btn1 = findViewById(R.id.btn_1);
        btn2 = findViewById(R.id.btn_2);
        btn3 = findViewById(R.id.btn_3);
        btn4 = findViewById(R.id.btn_4);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap loads; a failed load clears rewardLoader, so the next tap
                // tries again.
                if (rewardLoader == null) {
                    // Binding happens only on the tap that creates a loader, so repeated taps do
                    // not bind again.
                    PangleAdManager.getInstance().bindLifecycle(PangolinActivity.this);
                    rewardLoader = new RewardVideoAdLoader();
                    loadRewardAd();
                }

            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAdBanner();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化隐私配置
                PrivacyConfig privacyConfig = new PrivacyConfig.Builder()
                        .canUseWifiState(true)
                        .canUseAndroidId(false)
                        .limitPersonalAds(false)
                        .build();

                // 构建配置
                adConfig = new PangleAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .appName("示例应用")
                        .debug(true)
                        .useMediation(true)
                        .privacyConfig(privacyConfig)
                        .build();
                // Initialization uses the configs just built. Debug and mediation are on, Android
                // ID use is off, Wi-Fi state is allowed and personalized ads are not limited.
                PangleAdManager.getInstance().initialize(PangolinActivity.this, adConfig);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding here pairs with the binds in open and the btn2 handler; it runs even when
        // neither was tapped.
        PangleAdManager.getInstance().unbindLifecycle(this);
    }
}
