/*
 * Runs the launch screen: it asks the server for the current privacy and service agreement
 * versions and, after a 1000 ms delay, sends the user to the privacy page, the agreement update
 * page, the welcome guide, or a splash ad followed by the main page. The check reply and the
 * delayed routing task share hasProtocalUpdate and the stored HAS_PROTOCAL_UPDATE flag, so an
 * update found on an earlier launch still counts when this launch's reply is late. The ad path
 * ends in goToMainPage, which runs a launch lock check before starting MainActivity with any push
 * message type read from the launching intent. mCanJumpImmediately is set by onResume and cleared
 * by onPause, so the page leaves only once the ad has closed and the activity is in the
 * foreground.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.juyi.starlink.domain.StarLinkError;
import com.juyi.starlink.listener.StarLinkSdkSplashListener;
import com.garneren.business.businessfingerprint.CallBack;
import com.garneren.business.businessfingerprint.LockScreenService;
import com.garneren.business.businessfingerprint.b_2;
import com.garneren.business.moreservice.util.DiskCache;
import com.garneren.businessoffline.util.PreferenceUtils;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.presenter.SplashPresenterImpl;
import com.garneren.lib.displayads.view.SplashAdsView;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.router.ServiceProtocol;
import com.garneren.lib.statistics.StatisticsManager;
import com.pingan.smt.R;
import com.pingan.smt.TheApplication;
import com.pingan.smt.bean.HomepageBean;
import com.pingan.smt.bean.QueryAppBannerListInfoBean;
import com.pingan.smt.event.LaucherEvent;
import com.pingan.smt.protocal.api.ProtocalApi;
import com.pingan.smt.protocal.param.CheckProtocalParam;
import com.pingan.smt.protocal.response.CheckProtocalResp;
import com.pingan.smt.servicepool.ServicePoolManager;
import com.pingan.smt.ui.activity.privacy.PrivacyConst;
import com.pingan.smt.ui.activity.privacy.PrivacyManager;
import com.pingan.smt.ui.activity.privacy.PrivacyPolicyUpdateActivity;
import com.pingan.smt.ui.adapter.MyGlideUrl;
import com.pingan.smt.util.AssetJsonUtils;
import com.pingan.smt.util.GsonUtil;
import com.pingan.smt.util.SrarLInkUtil;
import com.squareup.phrase.Phrase;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * [启动页面]
 */

public class SplashActivity extends FragmentActivity implements View.OnClickListener, SplashAdsView {
    private String TAG = "SplashActivity";
    /**
     * Read in initSplash from the welcomePage preferences key first_open, defaulting to true when
     * unset, so a fresh install is treated as a first open.
     */
    private boolean isFirstOpen = false;
    /**
     * True when the stored WITHDRAW_PRIVACY_PROTOCAL flag is set; like a first open, it sends the
     * user back to the privacy page.
     */
    private boolean withPrivacyProtocal = false;
    private Button skipBtn;
    private Button detailBtn;
    private ImageView bgImg;
    private ImageView advertBgImg;
    /**
     * Replaced by a new Handler in initData; onDestroy removes pending callbacks from whichever
     * instance the field holds at that time.
     */
    private Handler handler;
    /**
     * Created only on the ad path in initData, so it stays null on every other route; onClick and
     * onDestroy check for null before using it.
     */
    private SplashPresenterImpl splashPresenter;
    private boolean isInit = false;
    private boolean isResume = false;
    /**
     * The PrivacyConst.SP_FILE_DEFAULT preferences, loaded in initSplash and read again by the
     * delayed routing task.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Type codes sent in the check request and matched against the type of each reply item.
     */
    public static final int PROTOCAL_TYPE_PRIVACY = 1;
    public static final int PROTOCAL_TYPE_SERVICE = 2;
    /**
     * Keys in the PrivacyConst.SP_FILE_DEFAULT preferences holding the highest agreement ids seen
     * from the server and the pending-update flag.
     */
    public static final String PRIVACY_PROTOCAL_VERSION = "privacy_protocal_version";
    public static final String SERVICE_PROTOCAL_VERSION = "service_protocal_version";
    public static final String HAS_PROTOCAL_UPDATE = "has_protocal_update";

    //隐私协议是否有更新 true 更新 false 不更新
    private boolean hasProtocalUpdate = false;
    /**
     * Empty unless initJpush finds a message type; passed to MainActivity as the JPhusMsg extra.
     */
    private String jPushMsg = "";
    /**
     * Kept from onSubscribe so that onDestroy can dispose a check request that is still pending.
     */
    private Disposable protocalDisposable;

    // 为 true 时广告关闭后直接跳转首页；从广告跳出后经 onResume 回到此页面时也直接跳转
    public boolean mCanJumpImmediately = false;

    /**
     * 检查隐私协议是否更新
     */
    private void checkProtocalUpdate() {
        // Both agreement types are asked for in one request; each reply item carries a type and
        // the server's current id, which is used as that type's version.
        CheckProtocalParam param = new CheckProtocalParam();
        param.typeList = new int[]{PROTOCAL_TYPE_PRIVACY, PROTOCAL_TYPE_SERVICE};
        // The request runs on the io scheduler and the reply is delivered on the main thread, the
        // same thread that runs the delayed routing task reading hasProtocalUpdate.
        ApiGenerator.createApi(ProtocalApi.class).checkProtocalUpdate(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseV2Resp<List<CheckProtocalResp>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        protocalDisposable = d;
                    }

                    @Override
                    public void onSuccess(BaseV2Resp<List<CheckProtocalResp>> baseV2Resp) {
                        // Only a reply with code "200" is used; any other reply, and any error,
                        // leaves hasProtocalUpdate and the stored flag unchanged.
                        if (baseV2Resp != null
                                && "200".equals(baseV2Resp.code)) {
                            // A type missing from the list stays 0, which cannot exceed a stored
                            // version of 0 or more, so it never triggers an update.
                            int privacyVersion = 0, servicePrivacy = 0;
                            // If two items share a type, the later item's id wins.
                            for (CheckProtocalResp checkProtocalResp : baseV2Resp.data) {
                                if (checkProtocalResp.type == PROTOCAL_TYPE_PRIVACY) {
                                    privacyVersion = checkProtocalResp.id;
                                }
                                if (checkProtocalResp.type == PROTOCAL_TYPE_SERVICE) {
                                    servicePrivacy = checkProtocalResp.id;
                                }
                            }
                            SharedPreferences sharedPreferences = getSharedPreferences(PrivacyConst.SP_FILE_DEFAULT, MODE_PRIVATE);
                            if (sharedPreferences == null) {
                                return;
                            }

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            logTime("隐私协议本地版本：" + sharedPreferences.getInt(PRIVACY_PROTOCAL_VERSION, 0));
                            logTime("隐私协议服务端版本：" + privacyVersion);
                            logTime("服务协议本地版本：" + sharedPreferences.getInt(SERVICE_PROTOCAL_VERSION, 0));
                            logTime("服务协议服务端版本：" + servicePrivacy);

                            // Example: stored privacy 3 and server privacy 4, stored and server
                            // service both 2; since 3 < 4 an update is flagged, privacy 4 is
                            // stored and service stays 2.
                            if (sharedPreferences.getInt(PRIVACY_PROTOCAL_VERSION, 0) < privacyVersion
                                    || sharedPreferences.getInt(SERVICE_PROTOCAL_VERSION, 0) < servicePrivacy) {
                                // 协议更新了
                                hasProtocalUpdate = true;

                                // The flag is persisted as well as kept in the field. If the
                                // response arrives after the 1000 ms check in initSplash, or the
                                // request fails on a later launch, the stored flag still sends the
                                // user to the update page.
                                // A type missing from the reply keeps its stored version.
                                editor.putInt(PRIVACY_PROTOCAL_VERSION, Math.max(privacyVersion, sharedPreferences.getInt(PRIVACY_PROTOCAL_VERSION, 0)))
                                        .putInt(SERVICE_PROTOCAL_VERSION, Math.max(servicePrivacy, sharedPreferences.getInt(SERVICE_PROTOCAL_VERSION, 0)))
                                        .putBoolean(HAS_PROTOCAL_UPDATE, true)
                                        .commit();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When this instance is not the root of its task and was opened by the launcher's
        // MAIN/LAUNCHER intent, the app is already running, so it finishes at once instead of
        // restarting the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory("android.intent.category.LAUNCHER") && action.equals("android.intent.action.MAIN")) {
                finish();
                return;
            }
        }

        // API 21 and up get a transparent status bar drawn by the window, with the layout extended
        // beneath it; API 19 and 20 use the translucent status bar flag instead.
        // requestWindowFeature has to run before setContentView.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtils.setStatusBarLightMode(this, true, true);

        setContentView(R.layout.activity_splash);

        skipBtn = (Button) findViewById(R.id.splash_skip_btn);
        bgImg = (ImageView) findViewById(R.id.splash_bg_img);
        advertBgImg = (ImageView) findViewById(R.id.advert_bg_img);
        detailBtn = (Button) findViewById(R.id.splash_detail_page);

        // The check starts before initSplash schedules its 1000 ms task, which gives the reply
        // that long to set hasProtocalUpdate for this launch.
        checkProtocalUpdate();
        initSplash();

        // The subscription is sticky, so registering delivers any LaucherEvent posted earlier; it
        // is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        logTime("App - >activity cost time: " + (System.currentTimeMillis() - TheApplication.startTime));

        glidePreload();

        //极光
        initJpush();

    }

    // 加载图片到缓存
    private void glidePreload() {
        // Reads the banner list cached under the QueryAppBannerListInfoBean key; nothing is
        // preloaded when that entry is absent or empty.
        String cacheInfo = DiskCache.get(getApplicationContext()).getAsString("QueryAppBannerListInfoBean");
        if (cacheInfo != null && !cacheInfo.equals("")) {
            List<QueryAppBannerListInfoBean> queryAppBannerListInfoBeanList = GsonUtil.GsonToList(cacheInfo, QueryAppBannerListInfoBean.class);
            if (queryAppBannerListInfoBeanList != null) {
                for (int i = 0; i < queryAppBannerListInfoBeanList.size(); i++) {
                    // Each picture is preloaded with a MyGlideUrl signature built from its own
                    // URL, so later requests made with the same signature can be served from
                    // Glide's cache.
                    Glide.with(this).setDefaultRequestOptions(new RequestOptions().signature(new MyGlideUrl(queryAppBannerListInfoBeanList.get(i).getPicUrl()))).load(queryAppBannerListInfoBeanList.get(i).getPicUrl()).preload();
                }
            }
        }
    }

    // 极光推送：记录推送消息类型，传给主页面
    private void initJpush() {
        String action = getIntent().getAction();
        // Only intents with action cn.jiguang.msg are read; a null or empty messageType extra
        // leaves jPushMsg empty.
        if (action != null && action.equals("cn.jiguang.msg")) {
            String messageType = getIntent().getStringExtra("messageType");
            Log.i("JPush", "-------------------------- SplashActivity()  messageType = " + messageType);
            if (messageType != null && !"".equals(messageType)) {
                jPushMsg = messageType;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        logTime("Cold cost time: " + (System.currentTimeMillis() - TheApplication.startTime));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Order matters: the jump check sees the flag as onPause or jumpWhenAdPageFinish left it,
        // and only then is it set true for the foreground.
        if (mCanJumpImmediately) {
            jumpWhenAdPageFinish();
        }
        mCanJumpImmediately = true;

        isResume = true;
        if (isInit) {
            StatisticsManager.getInstance().onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the flag cleared, an ad that closes while the page is in the background only arms
        // the jump, and the next onResume completes it.
        mCanJumpImmediately = false;
        isResume = false;
        if (isInit) {
            StatisticsManager.getInstance().onPause(this);
        }
    }

    void initSplash() {
        isFirstOpen = (Boolean) SPUtils.getInstance().getParam("welcomePage", "first_open", Boolean.TRUE);

        sharedPreferences = getSharedPreferences(PrivacyConst.SP_FILE_DEFAULT, MODE_PRIVATE);
        withPrivacyProtocal = sharedPreferences.getBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, false);

        handler = new Handler();
        // On the first-open and withdrawn paths the agreement check result is not consulted; the
        // privacy page takes over the launch.
        if (isFirstOpen || withPrivacyProtocal) {
            //如果首次打开或隐私协议被撤回，则进入隐私协议显示页面
            handler.postDelayed(() -> PrivacyManager.gotoPrivacy(SplashActivity.this), 1000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //如果隐私协议有更新，则进入隐私协议更新页面
                    if (!hasProtocalUpdate) {
                        hasProtocalUpdate = sharedPreferences.getBoolean(HAS_PROTOCAL_UPDATE, false);
                    }
                    // The update page replaces this activity, so neither app init nor the splash
                    // ad runs on that path.
                    if (hasProtocalUpdate) {
                        Intent intent = new Intent(SplashActivity.this, PrivacyPolicyUpdateActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    //初始化及开屏广告相关
                    ((TheApplication) getApplication()).init(false);

                    initData();
                }
            }, 1000);
        }
    }

    private void initData() {
        if (isFirstOpen) {
            goWelcomeGuide();
        } else {
            splashPresenter = new SplashPresenterImpl(this, this);
            handler = new Handler();
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doSomeThing();
                        }
                    });
                }
            });

            // The asset config picks the ad source: a null config, or getSplash() false, loads the
            // presenter's ad into advertBgImg with 1500 as its argument, while getSplash() true
            // uses the SrarLInkUtil splash instead.
            HomepageBean homepageBean = AssetJsonUtils.getSrarLInkBean(this);
            System.out.println("-------------------------- HomepageBean " + homepageBean.getConfig());

            if (homepageBean.getConfig() == null) {
                // 开始加载并展示开屏广告
                splashPresenter.loadSplashAd(advertBgImg, 1500);
            } else {
                if (homepageBean.getConfig().getSplash()) {
                    startSrarLInk();
                } else {
                    // 开始加载并展示开屏广告
                    splashPresenter.loadSplashAd(advertBgImg, 1500);
                }
            }
        }
    }

    /**
     * Called from the ad close callback and from onResume. Example: if the ad closes while the
     * page is in front, the flag is true and the main page opens at once; if it closes after a
     * click took the user away, the flag is false and is only set, so the next onResume opens the
     * main page.
     */
    private void jumpWhenAdPageFinish() {
        if (mCanJumpImmediately) {
            goToMainPage();
        } else {
            mCanJumpImmediately = true;
        }
    }

    private void startSrarLInk() {
        SrarLInkUtil.starLinkSplash(this, null, new StarLinkSdkSplashListener() {
            @Override
            public void onSplashAdSuccessPresent() {
                Log.d(TAG, "------------------------ onSplashAdSuccessPresent: 开屏广告成功展示");
            }

            @Override
            public void onSplashAdFailToLoad(StarLinkError starLinkError, String s) {
                Log.d(TAG, "------------------------ onSplashAdFailToLoad: 开屏广告展示失败");
                // 跳转首页
                goToMainPage();
            }

            @Override
            public void onSplashClosed() {
                Log.d(TAG, "------------------------ onSplashClosed: 开屏广告关闭");
                jumpWhenAdPageFinish();
            }

            @Override
            public void onSplashAdClicked() {
                Log.d(TAG, "------------------------ onSplashAdClicked: 开屏广告点击");
            }

            @Override
            public void onSplashAdSuccessLoad(String s) {
                Log.d(TAG, "------------------------ onSplashAdSuccessLoad: 开屏广告成功加载");
            }
        });
    }

    private void goWelcomeGuide() {
        startActivity(new Intent(this, WelcomeGuideActivity.class));
        finish();
    }

    private void goToMainPage() {
        // MainActivity starts only when b_2.a returns true for the value the lock screen check
        // passes back; either way this activity finishes.
        LockScreenService.checkLaunchFingerWithCallBack(this, new CallBack() {
            @Override
            public void onCallback(int i) {
                if (b_2.a(i)) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    //极光
                    intent.putExtra("JPhusMsg", jPushMsg);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void listenLaucherEvent(LaucherEvent laucherEvent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the 1000 ms routing task if it is still pending, so it cannot start activities
        // after this page is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (splashPresenter != null) {
            splashPresenter.detach();
        }
        // Disposing drops a pending check reply, so it cannot write to the preferences after
        // destroy.
        if (protocalDisposable != null) {
            protocalDisposable.dispose();
        }

        EventBus.getDefault().unregister(this);
    }

    private void logTime(String msg) {
    }

    @Override
    public void showCountdown(long time) {
        if (skipBtn != null) {
            skipBtn.setVisibility(View.VISIBLE);
            // The remaining time fills the count placeholder of the splash_skip_count_down string.
            skipBtn.setText(Phrase.from(this, R.string.splash_skip_count_down)
                    .put("count", String.valueOf(time)).format());
        }
        if (detailBtn != null) {
            // INVISIBLE rather than GONE, so the detail button keeps its space in the layout when
            // the presenter reports that no detail page exists.
            if (splashPresenter.canJumpToDetails()) {
                detailBtn.setVisibility(View.VISIBLE);
            } else {
                detailBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClickSkip() {
        goToMainPage();
    }

    @Override
    public void countDownFinish() {
        goToMainPage();
    }

    @Override
    public void handleClick(AdsBean adsBean) {
        // An ad without a picSkipUrl does nothing when clicked. Otherwise the main-page flow is
        // started, the ad's target is opened through ServiceProtocol, and the click is recorded as
        // ad_full_click with the ad title.
        if (adsBean != null && !TextUtils.isEmpty(adsBean.picSkipUrl)) {
            goToMainPage();
            ServiceProtocol.instance().startService(this, adsBean.picSkipUrl, null);
            StatisticsManager.getInstance().onEvent("ad_full_click", adsBean.title, "app", null);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int count = ServicePoolManager.getInstance().queryServicePoolAll().size();
        System.out.println("-----------------------------------------  服务池数量 = " + count);
        if (null != v) {
            // Only the skip and detail buttons are handled; a detail click is passed to the
            // presenter only when it exists.
            if (v.getId() == R.id.splash_skip_btn) {
                onClickSkip();
            } else if (v.getId() == R.id.splash_detail_page) {
                if (splashPresenter != null) {
                    splashPresenter.handleAdsClick();
                }
            }
        }
    }

    private void doSomeThing() {
    }
}
