/*
 * Answers the page's "StarLink" web event with a rewarded video ad and replies through the
 * callback as Gson-serialized JSON. State kept across calls (the loader, the ready flag and
 * ecpmStr) makes execute a small state machine. A missing loader starts a load, and the cache
 * callback then shows the ad. A cached ad is shown again, and a load still in progress gets a 400
 * reply. Close and error both reset that state.
 */
package com.pingan.smt.behavior.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.g0;
import com.google.gson.Gson;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.pingan.smt.ads.callback.AdLoadCallback;
import com.pingan.smt.ads.callback.RewardCallback;
import com.pingan.smt.ads.loader.RewardVideoAdLoader;
import com.pingan.smt.ads.model.RewardConfig;
import com.pingan.smt.bean.StarLinkBean;
import com.pingan.smt.bean.WebEventBean;
import com.pingan.smt.view.LoadDialog;

public class StarLinkCommand implements WebEventCommand {
    /**
     * Non-null from the start of a load until onClose or onError clears it, so it marks a load or
     * display in progress.
     */
    private RewardVideoAdLoader rewardLoader;
    private String TAG = "StarLinkCommand";
    private Gson mGson = new Gson();
    /**
     * Written by onShow and read by onRewardVerified, so the reward reply carries what the latest
     * show reported.
     */
    private String ecpmStr = "";
    /**
     * True only between cache completion and a close or error.
     */
    private boolean isAdReady = false;

    @Override
    public String getEventId() {
        return "StarLink";
    }


    /**
     * Precondition: rewardLoader must already be set, as execute does just before calling here,
     * since the cache callback and the final load call both use it.
     */
    private void loadRewardAd(Activity activity, CallBackFunction callBackFunction, NativeResponse response) {
        // Dismissed again by cache completion, show or error, whichever runs.
        LoadDialog.show(activity);
        RewardConfig config = new RewardConfig.Builder()
                .reward(10, "积分")
                .enablePreload(true)
                .rewardCallback(new RewardCallback() {
                    @Override
                    public void onShow(String ecpmStringIn) {
                        ecpmStr = ecpmStringIn;
                        Log.d(TAG, "激励视频展示");
                        LoadDialog.dismiss(activity);
                    }

                    @Override
                    public void onClick() {
                        Log.d(TAG, "激励视频点击");
                    }

                    @Override
                    public void onClose() {
                        Log.d(TAG, "激励视频关闭");
                        // With both cleared, the next StarLink event builds a new loader and loads
                        // a fresh ad.
                        isAdReady = false;
                        rewardLoader = null;
                    }

                    @Override
                    public void onRewardVerified(boolean rewardVerify, int rewardAmount, Bundle rewardItem) {
                        if (rewardVerify) {
                            int amount = rewardItem.getInt("rewardAmount", 0);
                            String rewardName = rewardItem.getString("rewardName", "");
                            Log.d(TAG, "发放奖励: " + amount + " " + rewardName);
                            // Only a verified reward answers the page; if rewardVerify is false,
                            // this callback sends nothing.
                            response.code = 200;
                            response.message = "奖励发放";
                            response.data = new StarLinkBean(ecpmStr);
                            callBackFunction.onCallBack(mGson.toJson(response));

                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        LoadDialog.dismiss(activity);
                        Log.e(TAG, "激励视频加载失败: " + message);
                        isAdReady = false;
                        rewardLoader = null;
                        response.code = 500;
                        response.message = "广告加载失败: " + message;
                        callBackFunction.onCallBack(mGson.toJson(response));
                    }
                })
                .cacheCallback(() -> {
                    LoadDialog.dismiss(activity);
                    Log.d(TAG, "激励视频缓存完成，可以展示");
                    // Set before showing, so an event that arrives before close takes the
                    // direct-show branch in execute.
                    isAdReady = true;
                    rewardLoader.showRewardAd(activity);
                })
                .build();

        rewardLoader.loadRewardAd(activity, config,
                new AdLoadCallback<g0>() {
                    @Override
                    public void onSuccess(g0 ad) {
                        Log.d(TAG, "激励视频加载成功");
                    }

                    @Override
                    public void onError(int code, String message) {
                        // 加载失败只走这里：交给奖励回调，关闭加载框、复位并回复页面 500
                        config.getRewardCallback().onError(code, message);
                    }
                });
    }

    @Override
    public void execute(Context context, PascWebviewActivity activity, WebEventBean event, CallBackFunction callBackFunction, NativeResponse response) {
        // Example: two quick events give a load for the first and a 400 reply for the second,
        // since the loader then exists but isAdReady is still false.
        if (rewardLoader == null) {
            rewardLoader = new RewardVideoAdLoader();
            loadRewardAd(activity, callBackFunction, response);
        } else {
            if (isAdReady) {
                Log.d(TAG, "广告已就绪，直接展示");
                rewardLoader.showRewardAd(activity);
            } else {
                Log.w(TAG, "广告正在加载中，请稍后再试");
                response.code = 400;
                response.message = "广告加载中，请稍后再试";
                callBackFunction.onCallBack(mGson.toJson(response));
            }
        }
    }
}
