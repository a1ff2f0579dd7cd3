// Stand-in for the Pangle SDK's reward video (TTRewardVideoAd): a full-screen placeholder dialog; the "video" runs 3 s.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class g0 {
    private static final int VIDEO_MS = 3000;
    private final int rewardAmount;
    private final String rewardName;
    private a_2 listener;

    g0(int rewardAmount, String rewardName) {
        this.rewardAmount = rewardAmount;
        this.rewardName = rewardName;
    }

    public interface a_2 {
        void onAdShow();

        void onAdVideoBarClick();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();

        void onAdClose();
    }

    /**
     * Shows a dialog on the given activity, where the SDK starts its own full-screen activity; the
     * reward arrives after a fixed 3 s, not at a real video's end.
     */
    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] complete = {false};
        Runnable end = () -> {
            complete[0] = true;
            Bundle reward = new Bundle();
            reward.putInt("rewardAmount", rewardAmount);
            reward.putString("rewardName", rewardName);
            listener.onVideoComplete();
            listener.onRewardArrived(true, 0, reward);
        };
        dialog.setContentView(StandIn.view(activity, "激励视频（占位）：看完得 " + rewardAmount + " " + rewardName, 0xFF424242,
                () -> listener.onAdVideoBarClick(), dialog::dismiss, null));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(end);
            if (!complete[0]) listener.onSkippedVideo();
            listener.onAdClose();
        });
        dialog.show();
        listener.onAdShow();
        handler.postDelayed(end, VIDEO_MS);
    }

    public void setRewardAdInteractionListener(a_2 listener) {
        this.listener = listener;
    }

    public com.bytedance.sdk.openadsdk.mediation.k.b_2 getMediationManager() {
        return new com.bytedance.sdk.openadsdk.mediation.k.b_2();
    }

    /**
     * Ignored in this stub; the SDK reports download progress to it for app-download ads.
     */
    public void setDownloadListener(t listener) {
    }
}
