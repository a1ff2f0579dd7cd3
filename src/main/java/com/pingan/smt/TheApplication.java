/*
 * Sets up the app process: it records itself as the global instance, points the network layer at
 * the API host and tracks the most recently resumed activity through lifecycle callbacks.
 * Component setup waits for init, which runs once after the privacy agreement is accepted.
 * finishCurrentActivity acts on the tracked activity.
 */
package com.pingan.smt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.net.ApiGenerator;

import java.lang.ref.WeakReference;

/**
 * 应用入口：记录前台 Activity，同意隐私协议后初始化各组件。
 */
public class TheApplication extends Application {
    /** 进程启动时间 */
    public static long startTime = System.currentTimeMillis();
    /**
     * Null until onCreate runs, so getInstance callers must not run earlier.
     */
    private static TheApplication instance;
    /**
     * A weak reference, so the tracking alone does not keep an activity alive.
     */
    private WeakReference<Activity> currentActivity;
    private boolean initialized;

    public static TheApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 网络层指向配置的 API 地址（系统属性 api.host 优先）
        ApiGenerator.setBaseUrl(System.getProperty("api.host", getString(R.string.api_host)));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Pausing does not clear this, so it holds the last resumed activity until that
                // one is destroyed.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the tracked one; destroying an
                // activity further back leaves the record alone.
                if (currentActivity != null && currentActivity.get() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    /**
     * 用户同意隐私协议后初始化（只执行一次）。
     */
    public void init(boolean isDebug) {
        if (initialized) {
            return;
        }
        initialized = true;
        // The debug switches are turned on before ARouter.init so they apply to it.
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    /**
     * 当前处于前台的 Activity，没有时为 null。
     */
    public WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public void finishCurrentActivity() {
        Activity activity = currentActivity == null ? null : currentActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
