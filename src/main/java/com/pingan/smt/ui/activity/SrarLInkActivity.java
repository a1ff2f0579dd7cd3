/*
 * Demo screen that ties four buttons to ad formats of the ad SDK. Button 1 opens the separate
 * splash activity, button 2 hands a rewarded video to SrarLInkUtil, and buttons 3 and 4 load an
 * interstitial and a banner here. Each format follows one pattern: build a request with a position
 * ID, give it and a listener to an SDK object, start loading, then show from the load-success
 * callback once the object reports ready. The ad objects live in fields so the listeners, created
 * as field initializers, can reach them when the asynchronous load returns.
 */
package com.pingan.smt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.juyi.starlink.AdRewardVerify;
import com.juyi.starlink.StarLinkBanner;
import com.juyi.starlink.StarLinkInterstitial;
import com.juyi.starlink.StarLinkNativeAd;
import com.juyi.starlink.StarLinkReward;
import com.juyi.starlink.StarLinkSplash;
import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.domain.StarLinkNativeData;
import com.juyi.starlink.listener.StarLinkNativeAdLoadListener;
import com.juyi.starlink.listener.StarLinkSdkBannerListener;
import com.juyi.starlink.listener.StarLinkSdkInterstitialListener;
import com.juyi.starlink.listener.StarLinkSdkRewardListener;
import com.juyi.starlink.listener.StarLinkSdkSplashListener;
import com.juyi.starlink.req.BannerStartLinkRequest;
import com.juyi.starlink.req.InterstitialStarLinkRequest;
import com.juyi.starlink.req.NativeStarLinkRequest;
import com.juyi.starlink.req.RewardStarLinkRequest;
import com.juyi.starlink.req.SplashStarLinkRequest;
import com.pingan.smt.R;
import com.pingan.smt.util.SrarLInkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SrarLInkActivity extends Activity {
    private static final String TAG = "SrarLInkActivity";
    private Button btn_1, btn_2, btn_3, btn_4, btn_5;
    private LinearLayout container;
    private FrameLayout content;

    /**
     * adContainer receives the banner once it reports ready; adContainer2 receives the first
     * native ad view, replacing whatever it held before.
     */
    private ViewGroup adContainer;
    private ViewGroup adContainer2;

    //开屏广告
    StarLinkSplash mSplashAd;
    //激励广告
    StarLinkReward adSdkReward;
    //插屏广告
    StarLinkInterstitial starLinkInterstitial;
    //广告位广告
    private StarLinkBanner starLinkBanner;
    //原生广告
    private StarLinkNativeAd nativeAd;


    /**
     * Silences the lint check that flags view IDs it cannot find in the inflated layout.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null and
        // the click-listener setup throws.
        setContentView(R.layout.activity_star_link);
        btn_1 = findViewById(R.id.btn_1);
        btn_2 = findViewById(R.id.btn_2);
        btn_3 = findViewById(R.id.btn_3);
        btn_4 = findViewById(R.id.btn_4);


        container = findViewById(R.id.ll_root);
        content = findViewById(R.id.ll_content);


        adContainer = findViewById(R.id.adContainer);
        adContainer2 = findViewById(R.id.adContainer2);

        // The splash ad is not loaded on this screen; the launched activity loads it and finishes
        // itself on close or failure, returning here.
        btn_1.setOnClickListener(view -> {
            Log.d("SrarLInkUtil", "---------------------- "
                    + " 开屏广告点击");
            startActivity(new Intent(this, SrarLInkSplashActivity.class));
        });
        btn_2.setOnClickListener(view -> {
            // Loading and showing the rewarded video happen inside SrarLInkUtil; this listener
            // runs when the ad is closed and only prints a line.
            SrarLInkUtil.rewardStarLinkRequestMonitor(this,
                    new SrarLInkUtil.OnRewardAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            System.out.println("--------------------- onAdClosed() 激励视频广告关闭");
                        }
                    });
        });

        btn_3.setOnClickListener(view -> {
            startBtn3();
        });
        btn_4.setOnClickListener(view -> {
            startBtn4();
        });

    }


    /**
     * 开屏
     */
    private void startBtn1() {
        // loadAndShow both loads and displays into the content frame, so unlike the other formats
        // there is no separate ready check or show call.
        SplashStarLinkRequest mBaiduRequest = new SplashStarLinkRequest("4817541981657892", null, null);
        mSplashAd = new StarLinkSplash(this, mBaiduRequest, onAdsSdkSplashListener);
        mSplashAd.loadAndShow(content);
    }

    /**
     * Built as a field initializer, so it already exists when startBtn1 passes it to the SDK;
     * every callback here is empty.
     */
    StarLinkSdkSplashListener onAdsSdkSplashListener = new StarLinkSdkSplashListener() {
        @Override
        public void onSplashAdSuccessPresent() {
            //广告展示成功

        }

        @Override
        public void onSplashAdSuccessLoad(String s) {
            //广告加载成功
        }

        @Override
        public void onSplashClosed() {
        }

        @Override
        public void onSplashAdClicked() {
            //广告点击
        }

        @Override
        public void onSplashAdFailToLoad(StarLinkError starLinkError, String s) {
        }
    };


    /**
     * 激励视频click处理
     */
    private void startBtn2() {
        // Shows only when an object exists and reports ready; otherwise it creates the object once
        // and loads, and onVideoAdLoadSuccess shows it. A click while a load is pending or after a
        // failed load reuses the object and calls loadRewardAd again.
        if (adSdkReward != null && adSdkReward.isReady()) {
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("func_type", 1);
            // sId is the current time in milliseconds, so each show call carries a different
            // value.
            extraInfo.put("sId", System.currentTimeMillis());
            extraInfo.put("key", "888");
            adSdkReward.show(extraInfo);
        } else {
            if (adSdkReward == null) {
                Map<String, Object> maps = new HashMap<>();
                maps.put("test", "test");
                RewardStarLinkRequest rewardStarLinkRequest = new RewardStarLinkRequest("1771794983443506", "123456780", maps);
                adSdkReward = new StarLinkReward(SrarLInkActivity.this, SrarLInkActivity.this, rewardStarLinkRequest, onAdSdkRewardListener);
            }
            adSdkReward.loadRewardAd();
        }
    }

    // 激励回调
    StarLinkSdkRewardListener onAdSdkRewardListener = new StarLinkSdkRewardListener() {
        // Shows right after loading, so one click covers both load and display; adSdkReward is set
        // by then because this listener is only handed to that object.
        @Override
        public void onVideoAdLoadSuccess(String s) {

            Log.d(TAG, "onVideoAdLoadSuccess");
            //激励视频广告已缓存准备，可以进场展示
            if (adSdkReward.isReady()) {
                Map<String, Object> extraInfo = new HashMap<>();
                extraInfo.put("func_type", 1);
                extraInfo.put("sId", System.currentTimeMillis());
                extraInfo.put("key", "888");
                adSdkReward.show(extraInfo);
            }
        }

        @Override
        public void onVideoAdLoadError(StarLinkError starLinkError, String s) {

            Log.d(TAG, "onVideoAdLoadError：" + starLinkError.msg);

            // The SDK's error message is shown to the user as a toast.
            Toast.makeText(SrarLInkActivity.this, starLinkError.msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVideoAdClicked() {
            // 激励视频广告点击回调
            Log.d(TAG, "onVideoAdClicked");

        }

        @Override
        public void onVideoAdPlayError(StarLinkError starLinkError, String s) {
            // 激励视频播放失败函数
            Log.d(TAG, "onVideoAdPlayError:" + starLinkError.msg);
        }

        @Override
        public void onVideoAdPlayStart() {
            // 激励视频开始播放函数
            Log.d(TAG, "onVideoAdPlayStart");
        }

        @Override
        public void onVideoAdPlayEnd() {
            // 激励视频播放完毕函数

            Log.d(TAG, "onVideoAdPlayEnd");
            Toast.makeText(SrarLInkActivity.this, "视频播放完毕",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVideoAdClosed() {
            // 激励视频广告被关闭函数
            Log.d(TAG, "onVideoAdClosed:");
            Toast.makeText(SrarLInkActivity.this, "广告关闭",
                    Toast.LENGTH_SHORT).show();

        }

        // Only logs the string and shows a toast; the AdRewardVerify argument is not read.
        @Override
        public void onVideoRewarded(String s, AdRewardVerify adRewardVerify) {
            // 激励回调
            Log.d(TAG, "onVideoRewarded:" + s);
            Toast.makeText(SrarLInkActivity.this, "激励发放",
                    Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * 插屏
     */
    private void startBtn3() {
        // Same ready-or-load pattern as the rewarded video; show(null) passes no extra info, and
        // the object is created once and reused.
        if (starLinkInterstitial != null && starLinkInterstitial.isAdReady()) {
            starLinkInterstitial.show(null);
        } else {
            if (starLinkInterstitial == null) {
                InterstitialStarLinkRequest interstitialStarLinkRequest = new InterstitialStarLinkRequest("2499925979582257", null, null);
                starLinkInterstitial = new StarLinkInterstitial(SrarLInkActivity.this, interstitialStarLinkRequest, starLinkSdkInterstitialListener);
            }
            starLinkInterstitial.loadInterstitialAd();
        }
    }

    StarLinkSdkInterstitialListener starLinkSdkInterstitialListener = new StarLinkSdkInterstitialListener() {
        @Override
        public void onInterstitialAdLoadSuccess(String s) {
            Log.d(TAG, "onInterstitialAdLoadSuccess:");
            Toast.makeText(SrarLInkActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
            // Shows as soon as loading succeeds, so a single click both loads and displays the
            // interstitial.
            if (starLinkInterstitial != null && starLinkInterstitial.isAdReady()) {
                starLinkInterstitial.show(null);
            }
        }

        @Override
        public void onInterstitialAdLoadError(StarLinkError starLinkError, String s) {
            Log.d(TAG, "onInterstitialAdLoadError:" + starLinkError.msg);
        }

        @Override
        public void onInterstitialAdClicked() {
            Log.d(TAG, "onInterstitialAdClicked:");
        }

        @Override
        public void onInterstitialAdPlayStart() {
            Log.d(TAG, "onInterstitialAdPlayStart:");
        }

        @Override
        public void onInterstitialAdPlayEnd() {
            Log.d(TAG, "onInterstitialAdPlayEnd:");
        }

        @Override
        public void onInterstitialAdPlayError(StarLinkError starLinkError, String s) {
            Log.d(TAG, "onInterstitialAdPlayError:" + starLinkError.msg);
            //插屏广告播放错误
        }

        @Override
        public void onInterstitialAdClosed() {
            // 插屏广告被关闭
            Log.d(TAG, "onInterstitialAdClosed:");
        }
    };


    /**
     * 广告位
     */
    private void startBtn4() {
        // A new banner object replaces the field on every click; unlike the other formats, the
        // request goes to loadBannerAd instead of the constructor.
        starLinkBanner = new StarLinkBanner(this, onAdSdkBannerListener);
        BannerStartLinkRequest bannerStartLinkRequest = new BannerStartLinkRequest("9544549964618971", null, null);
        starLinkBanner.loadBannerAd(bannerStartLinkRequest);

    }

    private StarLinkSdkBannerListener onAdSdkBannerListener = new StarLinkSdkBannerListener() {
        @Override
        public void onAdLoadSuccess(String posId) {
            Toast.makeText(SrarLInkActivity.this, "加载成功", Toast.LENGTH_SHORT).show();
            //广告加载已准备展示
            if (starLinkBanner.isReady()) {
                starLinkBanner.showBannerAd(adContainer);
            }
        }

        @Override
        public void onAdLoadError(StarLinkError starLinkError, String posId) {
            Toast.makeText(SrarLInkActivity.this, starLinkError.msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdAutoRefreshed() {

        }

        @Override
        public void onAdAutoRefreshFail(StarLinkError starLinkError, String s) {

        }

        @Override
        public void onAdShown() {

        }
    };


    private void startBtn5() {
        // A new request and a new native ad object replace the field each time; the loaded list is
        // read back from that same object in onFeedAdLoad.
        NativeStarLinkRequest nativeStarLinkRequest = new NativeStarLinkRequest("5374471887523645", null, 4, null);

        nativeAd = new StarLinkNativeAd(SrarLInkActivity.this, nativeStarLinkRequest);
        nativeAd.loadNativeAd(new StarLinkNativeAdLoadListener() {

            @Override
            public void onError(StarLinkError error, String str) {
                Log.d(TAG, "onError:" + error.msg + ":" + str);
            }

            @Override
            public void onFeedAdLoad(String str) {
                // Only the first entry is used; a null or empty list leaves adContainer2
                // unchanged.
                List<StarLinkNativeData> starLinkNativeData = nativeAd.getNativeListData();
                if (starLinkNativeData != null && starLinkNativeData.size() > 0) {
                    //获取数据
                    StarLinkNativeData nativeData = starLinkNativeData.get(0);
                    // render() is called before the express view is fetched and attached.
                    nativeData.render();//渲染
                    View adView = nativeData.getExpressAdView();
                    // Clearing first makes a repeated load replace the old ad view instead of
                    // stacking a second one.
                    adContainer2.removeAllViews();
                    adContainer2.addView(adView);

                }

            }

        });


    }


    /**
     * Public, returns void and takes a View, which is the signature an XML android:onClick handler
     * needs; it only logs.
     */
    public void imgClick(View view) {
        Log.d("SrarLInkUtil", "---------------------- "
                + " 关闭按钮点击");
    }


    /**
     * Both lifecycle hooks only log, under the "SrarLInkUtil" tag rather than TAG.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SrarLInkUtil", "---------------------- onResume() ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("SrarLInkUtil", "---------------------- onRestart() ");
    }
}
