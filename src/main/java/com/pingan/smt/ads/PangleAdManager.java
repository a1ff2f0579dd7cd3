/*
 * Keeps one process-wide manager that builds an SDK configuration from PangleAdConfig, hands it to
 * r.d and r.g, and tracks one AdLifecycleManager per Activity object. Callers run initialize once.
 * Then, for each screen, they call bindLifecycle, fetch a q through getAdNative, and pass
 * disposable ads to registerAd, which files each ad under that Activity's key. Lifecycle-aware
 * Activities get their manager attached as an observer; other Activities must call
 * unbindLifecycle, which removes the entry and runs its onDestroy. The map, the cached q and the
 * init flag are shared instance state.
 */
package com.pingan.smt.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.bytedance.sdk.openadsdk.m;
import com.bytedance.sdk.openadsdk.mediation.init.c_2;
import com.bytedance.sdk.openadsdk.p;
import com.bytedance.sdk.openadsdk.q;
import com.bytedance.sdk.openadsdk.r;
import com.bytedance.sdk.openadsdk.v;
import com.pingan.smt.ads.config.PangleAdConfig;
import com.pingan.smt.ads.config.PrivacyConfig;
import com.pingan.smt.ads.lifecycle.AdLifecycleManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PangleAdManager {

    private static final String TAG = "PangleAdManager";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile PangleAdManager instance;

    /**
     * Keyed by generateLifecycleKey, so each Activity object has at most one manager; entries
     * leave only through unbindLifecycle.
     */
    private final Map<String, AdLifecycleManager> lifecycleManagers = new HashMap<>();

    private q cachedAdNative;
    /**
     * Weak so the cache does not keep a finished Activity alive; once the referent is collected,
     * getAdNative builds a new q.
     */
    private WeakReference<Activity> currentActivityRef;

    /**
     * Set only inside the r.g callbacks, not when initialize returns.
     */
    private boolean isInitialized = false;

    private PangleAdManager() { }

    /**
     * Each override returns the PrivacyConfig value when it is non-null and otherwise falls back
     * to the superclass answer. Any query not overridden here keeps the superclass behaviour, and
     * the getters are read on every call.
     */
    private v buildCustomController(final PrivacyConfig privacy) {
        return new v() {

            @Override
            public boolean isCanUseAndroidId() {
                return privacy.getCanUseAndroidId() != null
                        ? privacy.getCanUseAndroidId()
                        : super.isCanUseAndroidId();
            }

            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return privacy.getCanUsePermissionRecordAudio() != null
                        ? privacy.getCanUsePermissionRecordAudio()
                        : super.isCanUsePermissionRecordAudio();
            }

            @Override
            public boolean isCanUseWifiState() {
                return privacy.getCanUseWifiState() != null
                        ? privacy.getCanUseWifiState()
                        : super.isCanUseWifiState();
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return privacy.getCanUseWriteExternal() != null
                        ? privacy.getCanUseWriteExternal()
                        : super.isCanUseWriteExternal();
            }

            // A fresh c_2 is built on each call, with the same null fallback for the personal-ads
            // flag.
            @Override
            public c_2 getMediationPrivacyConfig() {
                return new c_2() {

                    @Override
                    public boolean isLimitPersonalAds() {
                        return privacy.getLimitPersonalAds() != null
                                ? privacy.getLimitPersonalAds()
                                : super.isLimitPersonalAds();
                    }
                };
            }
        };
    }

    /**
     * Copies the app id, name, debug flag and mediation flag into an m.b_2 chain and returns its
     * c() result; d is called only when a PrivacyConfig was supplied.
     */
    private m buildTTAdConfig(PangleAdConfig config) {
        m.b_2 builder = new m.b_2()
                .a(config.getAppId())
                .b(config.getAppName())
                .e(config.isDebug())
                .f(config.isUseMediation());

        if (config.getPrivacyConfig() != null) {
            builder.d(buildCustomController(config.getPrivacyConfig()));
        }
        return builder.c();
    }

    /**
     * Class name plus identity hash, e.g. a MainActivity object with identity hash 12345 gives
     * "...MainActivity@12345"; the same object always yields the same key.
     */
    private String generateLifecycleKey(Activity activity) {
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    /**
     * The unlocked check avoids locking after creation; the second check inside the lock stops two
     * racing threads from both constructing.
     */
    public static PangleAdManager getInstance() {
        if (instance == null) {
            synchronized (PangleAdManager.class) {
                if (instance == null) {
                    instance = new PangleAdManager();
                }
            }
        }
        return instance;
    }

    private v getTTCustomController() {
        return new v() {
            @Override
            public c_2 getMediationPrivacyConfig() {
                return new c_2() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }
                };
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }
        };
    }

    /**
     * True only when ref is non-null, its Activity has not been collected, and it is the very same
     * object as activity (reference equality).
     */
    private boolean isActivityValid(WeakReference<Activity> ref, Activity activity) {
        if (ref == null) return false;
        Activity refActivity = ref.get();
        return refActivity != null && refActivity == activity;
    }

    public void bindLifecycle(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "bindLifecycle: activity 为 null，跳过绑定");
            return;
        }

        String key = generateLifecycleKey(activity);
        // An existing entry makes this a no-op, so repeated calls neither add a second observer
        // nor replace the tracked ads.
        if (!lifecycleManagers.containsKey(key)) {
            AdLifecycleManager manager = new AdLifecycleManager();
            // 检查 Activity 是否支持 LifecycleOwner，否则给出警告
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(manager);
                lifecycleManagers.put(key, manager);
                Log.d(TAG, "绑定生命周期成功: " + activity.getClass().getSimpleName());
            } else {
                // The entry is still stored so registerAd works, but nothing releases it
                // automatically; it stays in the map until unbindLifecycle runs.
                Log.w(TAG, "Activity ("
                        + activity.getClass().getName()
                        + ") 不支持 Lifecycle，请在 onDestroy 中手动调用 PangleAdManager.getInstance().unbindLifecycle(this)");
                // 即使不支持，也至少保存 map 条目，方便后续手动解绑
                lifecycleManagers.put(key, manager);
            }
        }
    }

    /**
     * 获取 TTAdNative 实例（自动管理 Activity 上下文）
     *
     * @param activity 当前 Activity
     */
    public q getAdNative(Activity activity) {
        // 若缓存不可用或 Activity 已变化，则重新创建
        if (cachedAdNative == null || !isActivityValid(currentActivityRef, activity)) {
            // Reached on first use, after the old Activity was collected, or when a different
            // Activity is passed; e.g. A then B creates two instances, and returning to A creates
            // a third. activity must be non-null here, since getApplicationContext is called on
            // it.
            currentActivityRef = new WeakReference<>(activity);
            // Built from the application context, so only the weak reference check ties the cache
            // to this Activity.
            cachedAdNative = getTTAdManager().createAdNative(activity.getApplicationContext());
            Log.d(TAG, "创建新的 TTAdNative 实例");
        }
        return cachedAdNative;
    }

    public p getTTAdManager() {
        return r.c();
    }

    public void initialize(Context context, PangleAdConfig config) {
        // The flag turns true only in success(), so this guard skips only calls made after that
        // callback; a call made earlier goes ahead again.
        if (isInitialized) {
            Log.w(TAG, "SDK 已经初始化，跳过重复初始化");
            return;
        }
        try {
            // Only the application context is handed on, never the passed context itself.
            r.d(context.getApplicationContext(), buildTTAdConfig(config));
            r.g(new r.a_2() {
                @Override
                public void fail(int code, String msg) {
                    Log.e(TAG, "SDK 初始化失败: code=" + code + ", msg=" + msg);
                    // Leaving the flag false lets a later initialize call try again.
                    isInitialized = false;
                }

                @Override
                public void success() {
                    Log.i(TAG, "SDK 初始化成功: " + r.f());
                    isInitialized = true;
                }
            });
        } catch (Exception e) {
            // Exceptions thrown by r.d or r.g are only logged; isInitialized keeps its value and
            // no callback reports them.
            Log.e(TAG, "SDK 初始化异常", e);
        }
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * Activity 注册可销毁广告
     *
     * @param activity 绑定的 Activity（用于查找已绑定的生命周期管理器）
     */
    public void registerAd(Activity activity, AdLifecycleManager.DisposableAd ad) {
        if (activity == null || ad == null) return;

        String key = generateLifecycleKey(activity);
        // Lookup needs the same Activity object that was passed to bindLifecycle; without a prior
        // bind the ad is logged and dropped.
        AdLifecycleManager manager = lifecycleManagers.get(key);
        if (manager != null) {
            manager.trackAd(ad);
        } else {
            Log.w(TAG, "未找到生命周期管理器，请先调用 bindLifecycle()");
        }
    }

    public void requestPermissionIfNecessary(Activity activity) {
        try {
            // Failures are logged, not rethrown, so callers get no signal.
            getTTAdManager().requestPermissionIfNecessary(activity);
        } catch (Exception e) {
            Log.e(TAG, "申请权限异常", e);
        }
    }

    public void unbindLifecycle(Activity activity) {
        if (activity == null) return;

        String key = generateLifecycleKey(activity);
        // Removing first means a second unbind or a later registerAd finds no manager for this
        // Activity.
        AdLifecycleManager manager = lifecycleManagers.remove(key);
        if (manager != null) {
            // 显式调用以即时释放广告资源
            try {
                // Called with a null owner because no LifecycleOwner is at hand; any exception is
                // logged and the entry stays removed.
                manager.onDestroy(null);
            } catch (Exception e) {
                Log.e(TAG, "手动清理广告资源失败", e);
            }
            Log.d(TAG, "手动解绑生命周期: " + key);
        }
    }
}
