/*
 * Full-screen holder for a splash ad. onCreate inflates the layout, finds splash_layout and passes
 * it with a listener to SrarLInkUtil.starLinkSplash. The activity finishes itself when the splash
 * closes or fails to load, returning to the screen that launched it, while the other callbacks
 * only log. startBtn1 and onAdsSdkSplashListener form a direct SDK path into the same layout whose
 * callbacks are all empty.
 */
package com.pingan.smt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.juyi.starlink.StarLinkSplash;
import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkSplashListener;
import com.juyi.starlink.req.SplashStarLinkRequest;
import com.pingan.smt.R;
import com.pingan.smt.util.SrarLInkUtil;

public class SrarLInkSplashActivity extends Activity {
    private String TAG = "SplashActivity";
    private RelativeLayout relativeLayout;

    //开屏广告
    StarLinkSplash mSplashAd;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        relativeLayout = findViewById(R.id.splash_layout);

        // Runs after findViewById so relativeLayout is already set when it is handed over as the
        // ad host.
        startSrarLInk();
    }

    public boolean mCanJumpImmediately = false;


    /**
     * Calls the SDK directly, loading and showing into relativeLayout with the field listener
     * instead of going through SrarLInkUtil.
     */
    private void startBtn1() {
        SplashStarLinkRequest mBaiduRequest = new SplashStarLinkRequest("4817541981657892", null, null);
        mSplashAd = new StarLinkSplash(this, mBaiduRequest, onAdsSdkSplashListener);
        mSplashAd.loadAndShow(relativeLayout);
    }

    private void startSrarLInk() {
        SrarLInkUtil.starLinkSplash(this, relativeLayout, new StarLinkSdkSplashListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                Log.d(TAG, "------------------------ onSplashAdSuccessPresent: 开屏广告成功展示");
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                Log.d(TAG, "------------------------ onSplashAdSuccessLoad: 开屏广告成功加载");
            }

            @Override
            public void onSplashClosed() {
                //结束界面
                Log.d(TAG, "------------------------ onSplashClosed: 开屏广告关闭");
                // The screen holds nothing but the ad, so it closes on both close and load failure
                // rather than leaving an empty page.
                SrarLInkSplashActivity.this.finish();
            }

            @Override
            public void onSplashAdClicked() {
                Log.d(TAG, "------------------------ onSplashAdClicked: 开屏广告点击");
            }

            @Override
            public void onSplashAdFailToLoad(StarLinkError starLinkError, String s) {
                Log.d(TAG, "------------------------ onSplashAdFailToLoad: 开屏广告展示失败");
                SrarLInkSplashActivity.this.finish();
            }
        });
    }

    StarLinkSdkSplashListener onAdsSdkSplashListener = new StarLinkSdkSplashListener() {
        @Override
        public void onSplashAdSuccessPresent() {
        }

        @Override
        public void onSplashAdSuccessLoad(String s) {
        }

        @Override
        public void onSplashClosed() {
        }

        @Override
        public void onSplashAdClicked() {
        }

        @Override
        public void onSplashAdFailToLoad(StarLinkError starLinkError, String s) {
        }
    };
}
