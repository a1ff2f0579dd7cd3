/*
 * Wraps the StarLink ad SDK to show a splash ad and rewarded video ads, and adds helpers that
 * inspect the foreground activity tracked by TheApplication. Both reward methods store the SDK
 * object in the static adSdkReward before loading, so the load-success callback can check isReady
 * and show it. Each terminal callback then reports through OnRewardAdClosedListener. The monitor
 * variant shares the static testHandler/testRunnable pair with test() and cancelTest(), so at most
 * one 60-second check is pending and later callbacks remove it. The instance methods flatten and
 * log the view tree of the current activity.
 */
package com.pingan.smt.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.juyi.starlink.AdRewardVerify;
import com.juyi.starlink.StarLinkReward;
import com.juyi.starlink.StarLinkSplash;
import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkRewardListener;
import com.juyi.starlink.listener.StarLinkSdkSplashListener;
import com.juyi.starlink.req.RewardStarLinkRequest;
import com.juyi.starlink.req.SplashStarLinkRequest;
import com.pingan.smt.TheApplication;
import com.pingan.smt.view.LoadDialog;
import com.sigmob.sdk.base.common.PortraitAdActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SrarLInkUtil {

    /**
     * Ad slot IDs read by the request methods: splashId by starLinkSplash, rewardVideoId by both
     * reward methods.
     */
    public static String appId = "YOUR_APP_ID";
    public static String splashId = "YOUR_SPLASH_ID";
    public static String bannerId = "YOUR_BANNER_ID";
    public static String interactionId = "YOUR_INTERACTION_ID";
    public static String fullScreenVideo = "YOUR_FULL_SCREEN_VIDEO_ID";
    public static String rewardVideoId = "YOUR_REWARD_VIDEO_ID";
    public static String drawId = "YOUR_DRAW_ID";

    private static final String TAG = "SrarLInkUtil";

    /**
     * Shared by both reward flows. Each call nulls it and then assigns a new instance. The
     * listeners read this field, not a local, so they always act on the most recently created
     * reward object.
     */
    public static StarLinkReward adSdkReward;
    /**
     * Set together only in test(); cancelTest needs both non-null before it removes the pending
     * check.
     */
    private static Handler testHandler;
    private static Runnable testRunnable;


    /**
     * 开屏
     *
     * @param activity
     * @param splashContainer
     * @param starLinkSplashListener
     */
    public static void starLinkSplash(Activity activity, ViewGroup splashContainer, StarLinkSdkSplashListener starLinkSplashListener) {
        SplashStarLinkRequest splashStarLinkRequest = new SplashStarLinkRequest(splashId, null, null);
        splashStarLinkRequest.setDisableAutoHideAd(true);
        StarLinkSplash starLinkSplash = new StarLinkSplash(activity, splashStarLinkRequest, starLinkSplashListener);
        // Loading and rendering into splashContainer happen in one call. No reference to the
        // StarLinkSplash is kept, so every outcome reaches the caller only through the listener it
        // passed in.
        starLinkSplash.loadAndShow(splashContainer);
    }

    /**
     * Double-brace initialization creates anonymous ArrayList subclasses, and each SrarLInkUtil
     * instance gets its own pair of lists.
     */
    List<String> skipList = new ArrayList<String>() {{
        add("跳过");
    }};
    List<String> quidList = new ArrayList<String>() {{
        add("离开");
        add("退出");
    }};

    /**
     * 获取当前Activity中的所有控件
     *
     * @param activity
     * @return
     */
    public List<View> getAllViews(Activity activity) {
        // Walking starts at android.R.id.content, so decor views outside the content area are not
        // included and the root itself is never added. If the content view is not a ViewGroup, the
        // list comes back empty.
        List<View> views = new ArrayList<>();

        // 获取Activity的根视图
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // 递归遍历所有子控件
        if (rootView instanceof ViewGroup) {
            getAllViewsFromViewGroup((ViewGroup) rootView, views);
        }

        return views;
    }

    /**
     * 递归获取ViewGroup中的所有子控件
     *
     * @param viewGroup
     * @param views
     */
    private void getAllViewsFromViewGroup(ViewGroup viewGroup, List<View> views) {
        // Depth-first pre-order: a child is added before its own children. For content → A(B), C
        // the list is [A, B, C], and logging follows the same order.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            views.add(childView);

            // 输出控件信息
            logViewInfo(childView);

            // 如果子控件是ViewGroup，继续递归
            if (childView instanceof ViewGroup) {
                getAllViewsFromViewGroup((ViewGroup) childView, views);
            }
        }
    }

    /**
     * 获取控件ID名称
     *
     * @param view
     * @return
     */
    private String getViewId(View view) {
        // NO_ID is handled first because it has no resource entry to look up.
        if (view.getId() == View.NO_ID) {
            return "NO_ID";
        }

        try {
            return view.getResources().getResourceName(view.getId());
        } catch (Exception e) {
            // Ids without a resource name, such as generated ones, fall back to hex; for example,
            // id 5 gives "0x5".
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    /**
     * 输出控件信息
     *
     * @param view
     */
    private void logViewInfo(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // toString flattens any styled or spanned text, so only plain characters are logged.
            String textContent = textView.getText().toString();

            Log.d(TAG, "----------------------------------------------- 文本内容 " + textContent);
        }


        // Runs for every view, TextView or not, after any text line.
        Log.d(TAG, String.format("控件: %s, ID: %s, 可见性: %s", view.getClass().getSimpleName(), getViewId(view), getVisibilityText(view.getVisibility())));
    }

    /**
     * 获取可见性文本描述
     *
     * @param visibility
     * @return
     */
    private String getVisibilityText(int visibility) {
        // Any value other than the three View constants maps to the default label.
        switch (visibility) {
            case View.VISIBLE:
                return "可见";
            case View.INVISIBLE:
                return "不可见但占位";
            case View.GONE:
                return "隐藏";
            default:
                return "未知";
        }
    }

    /**
     * 获取当前Activity并输出所有视图信息
     */
    public void getActivityAllViews() {
        // The list returned by getAllViews is discarded, so calling this only writes log output.
        // It does nothing when no reference is held, when the activity has been collected, or when
        // it is finishing.
        TheApplication application = TheApplication.getInstance();
        WeakReference<Activity> currentActivityRef = application.getCurrentActivity();

        if (currentActivityRef != null) {
            Activity currentActivity = currentActivityRef.get();

            if (currentActivity != null && !currentActivity.isFinishing()) {
                // 获取所有视图
                getAllViews(currentActivity);
            }
        }
    }

    public static void rewardStarLinkRequest(Activity activity, SrarLInkUtil.OnRewardAdClosedListener onRewardAdClosedListener) {
        // The dialog is dismissed on load success, load error and play error; play end, close and
        // reward do not dismiss it.
        LoadDialog.show(activity);
        adSdkReward = null;
        HashMap<String, Object> customData = new HashMap<>();
        // A fixed single-entry map is sent with every reward request.
        customData.put("test", "test");

        Log.d(TAG, "---------------------- onVideoAdLoadSuccess 准备播放 ");

        RewardStarLinkRequest rewardStarLinkRequest = new RewardStarLinkRequest(rewardVideoId, "", customData);
        StarLinkSdkRewardListener starLinkSdkRewardListener = new StarLinkSdkRewardListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                LoadDialog.dismiss(activity);
                Log.d(TAG, "---------------------- onVideoAdLoadSuccess 激励视频广告加载成功 ");
                // If the SDK reports success but isReady is false, nothing is shown and the
                // caller's listener is not called on this path.
                if (adSdkReward != null && adSdkReward.isReady()) {
                    HashMap<String, Object> showParamMap = new HashMap<>();
                    showParamMap.put("func_type", 1);
                    // Current epoch milliseconds, so each show call passes a fresh value.
                    showParamMap.put("sId", System.currentTimeMillis());
                    showParamMap.put("key", "888");
                    adSdkReward.show(showParamMap);
                }
            }

            @Override
            public void onVideoAdLoadError(StarLinkError starLinkError, String s) {
                Log.d(TAG, "---------------------- onVideoAdLoadError 激励视频广告加载失败 ");
                LoadDialog.dismiss(activity);
                // Load failure also ends through onAdClosed, so through this interface a caller
                // cannot tell failure apart from a finished ad.
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdClicked() {
                Log.d(TAG, "---------------------- onVideoAdClicked 激励视频广告点击 ");
            }

            @Override
            public void onVideoAdPlayStart() {
                Log.d(TAG, "---------------------- onVideoAdPlayStart 激励视频广告播放开始 ");
            }

            @Override
            public void onVideoAdPlayError(StarLinkError starLinkError, String s) {
                Log.d(TAG, "---------------------- onVideoAdPlayError 激励视频广告播放错误 ");
                LoadDialog.dismiss(activity);
                // starLinkError.msg is read directly, which requires the SDK to pass a non-null
                // error object.
                Log.d("SrarLInkUtil", "onVideoAdPlayError:" + starLinkError.msg);
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdPlayEnd() {
                Log.d(TAG, "---------------------- onVideoAdPlayEnd 激励视频广告播放结束 ");
                // Play end, close and reward each call onAdClosed. If the SDK fires several of
                // them for one ad, the caller is notified several times.
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "---------------------- onVideoAdClosed 激励视频广告关闭 ");
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
            }

            @Override
            public void onVideoRewarded(String s, AdRewardVerify adRewardVerify) {
                Log.d(TAG, "---------------------- onVideoRewarded 激励视频广告奖励发放 ");
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
            }
        };
        // The field is assigned before loadRewardAd starts, so callbacks triggered by the load see
        // this instance. The activity is passed for both of the first two constructor arguments.
        adSdkReward = new StarLinkReward(activity, activity, rewardStarLinkRequest, starLinkSdkRewardListener);
        adSdkReward.loadRewardAd();
    }

    /**
     * Same flow as rewardStarLinkRequest, plus a watchdog: play start arms the 60-second check in
     * test(), and play error, play end and reward each cancel it and then finish the current
     * activity. Closing cancels it too.
     */
    public static void rewardStarLinkRequestMonitor(Activity activity, SrarLInkUtil.OnRewardAdClosedListener onRewardAdClosedListener) {
        LoadDialog.show(activity);
        adSdkReward = null;
        HashMap<String, Object> customData = new HashMap<>();
        customData.put("test", "test");

        Log.d(TAG, "---------------------- onVideoAdLoadSuccess 准备播放 ");

        RewardStarLinkRequest rewardStarLinkRequest = new RewardStarLinkRequest(rewardVideoId, "", customData);
        StarLinkSdkRewardListener starLinkSdkRewardListener = new StarLinkSdkRewardListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                LoadDialog.dismiss(activity);
                Log.d(TAG, "---------------------- onVideoAdLoadSuccess 激励视频广告加载成功 ");
                if (adSdkReward != null && adSdkReward.isReady()) {
                    HashMap<String, Object> showParamMap = new HashMap<>();
                    showParamMap.put("func_type", 1);
                    showParamMap.put("sId", System.currentTimeMillis());
                    showParamMap.put("key", "888");
                    adSdkReward.show(showParamMap);
                }
            }

            @Override
            public void onVideoAdLoadError(StarLinkError starLinkError, String s) {
                Log.d(TAG, "---------------------- onVideoAdLoadError 激励视频广告加载失败 ");
                LoadDialog.dismiss(activity);
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
            }

            @Override
            public void onVideoAdClicked() {
                Log.d(TAG, "---------------------- onVideoAdClicked 激励视频广告点击 ");
            }

            @Override
            public void onVideoAdPlayStart() {
                Log.d(TAG, "---------------------- onVideoAdPlayStart 激励视频广告播放开始 ");
                // Arms the 60-second check. A check left pending from an earlier play is replaced,
                // not added to.
                test();
            }

            @Override
            public void onVideoAdPlayError(StarLinkError starLinkError, String s) {
                Log.d(TAG, "---------------------- onVideoAdPlayError 激励视频广告播放错误 ");
                LoadDialog.dismiss(activity);
                Log.d("SrarLInkUtil", "onVideoAdPlayError:" + starLinkError.msg);
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }

                // The timer is cancelled before finishing so the delayed check cannot later close
                // whatever activity comes next. finishCurrentActivity acts on the activity
                // TheApplication reports as current at that moment, which need not be the activity
                // passed in.
                cancelTest();
                TheApplication.getInstance().finishCurrentActivity();
            }

            @Override
            public void onVideoAdPlayEnd() {
                Log.d(TAG, "---------------------- onVideoAdPlayEnd 激励视频广告播放结束 ");
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
                cancelTest();
                TheApplication.getInstance().finishCurrentActivity();
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "---------------------- onVideoAdClosed 激励视频广告关闭 ");
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
                // Closing only cancels the timer; unlike play end, play error and reward, it does
                // not finish the current activity.
                cancelTest();
            }

            @Override
            public void onVideoRewarded(String s, AdRewardVerify adRewardVerify) {
                Log.d(TAG, "---------------------- onVideoRewarded 激励视频广告奖励发放 ");
                if (onRewardAdClosedListener != null) {
                    onRewardAdClosedListener.onAdClosed();
                }
                cancelTest();
                TheApplication.getInstance().finishCurrentActivity();
            }
        };
        adSdkReward = new StarLinkReward(activity, activity, rewardStarLinkRequest, starLinkSdkRewardListener);
        adSdkReward.loadRewardAd();
    }

    /**
     * Replaces any pending check with a new one-shot check, run on the main thread.
     */
    public static void test() {
        // 如果已经存在计时器，先取消它
        if (testHandler != null && testRunnable != null) {
            testHandler.removeCallbacks(testRunnable);
        }

        // 创建新的Handler和Runnable
        testHandler = new Handler(Looper.getMainLooper());
        testRunnable = new Runnable() {
            @Override
            public void run() {
                // 获取当前Activity
                TheApplication app = TheApplication.getInstance();
                WeakReference<Activity> activityRef = app.getCurrentActivity();

                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        String activityName = activity.getClass().getSimpleName();
                        Log.d(TAG, "当前Activity名称: " + activityName);

                        // Matching uses the simple class name string. If the foreground activity
                        // at the 60-second mark is, say, MainActivity, it is finished; if it is
                        // SrarLInkActivity, it is left alone. The check runs once and does not
                        // repeat.
                        if (activity.getClass().getSimpleName().equals("SrarLInkActivity")) {
                            Log.d(TAG, "当前页面是SrarLInkActivity");
                        } else {
                            Log.d(TAG, "当前页面不是SrarLInkActivity，当前页面是: " + activityName);
                            TheApplication.getInstance().finishCurrentActivity();
                        }
                    } else {
                        Log.d(TAG, "当前Activity为空或正在结束");
                    }
                } else {
                    Log.d(TAG, "无法获取当前Activity");
                }
            }
        };

        // 延迟60秒执行
        testHandler.postDelayed(testRunnable, 60 * 1000); // 60秒 = 60 * 1000毫秒

        Log.d(TAG, "已启动60秒倒计时，时间到后将检查当前Activity");
    }

    // 用于在需要的地方取消倒计时器
    public static void cancelTest() {
        // The fields are not cleared afterwards. Removing a runnable that has already run or was
        // already removed does nothing, yet this branch still logs a cancellation.
        if (testHandler != null && testRunnable != null) {
            testHandler.removeCallbacks(testRunnable);
            Log.d(TAG, "已取消倒计时");
        } else {
            Log.d(TAG, "没有正在运行的倒计时");
        }
    }

    /**
     * Single callback that the reward flows use for every terminal event: load error, play error,
     * play end, close and reward.
     */
    public interface OnRewardAdClosedListener {
        void onAdClosed();
    }

    /**
     * Looks up the current activity the same way as the watchdog and logs whether it is a Sigmob
     * PortraitAdActivity; nothing beyond log output comes out of it.
     */
    public void openBack() {
        TheApplication application = TheApplication.getInstance();
        WeakReference<Activity> currentActivityRef = application.getCurrentActivity();

        if (currentActivityRef != null) {
            Activity currentActivity = currentActivityRef.get();

            if (currentActivity != null && !currentActivity.isFinishing()) {
                String activityName = currentActivity.getClass().getSimpleName();
                Log.d(TAG, "当前Activity名称: " + activityName);

                if (currentActivity instanceof PortraitAdActivity) {
                    PortraitAdActivity portraitAdActivity = (PortraitAdActivity) currentActivity;
                    Log.d(TAG, "成功转换为PortraitAdActivity");

                    try {
                        Log.d(TAG, "已尝试关闭PortraitAdActivity中的弹窗");
                    } catch (Exception e) {
                        Log.e(TAG, "关闭弹窗失败: " + e.getMessage());
                    }

                } else {
                    Log.d(TAG, "当前Activity不是PortraitAdActivity类型");
                }
            } else {
                Log.d(TAG, "当前Activity为空或正在结束");
            }
        } else {
            Log.d(TAG, "无法获取当前Activity");
        }
    }


}
