/*
 * Keeps a list of DisposableAd cleanup callbacks. Once it is registered as an observer of a
 * LifecycleOwner, it runs safeDestroy on each tracked entry in insertion order when that owner is
 * destroyed, then empties the list. trackAd and untrackAd may be called from any thread, and a
 * failing callback is logged while the rest still run.
 */
package com.pingan.smt.ads.lifecycle;

import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告生命周期管理器
 * 功能：
 * 1. 防止内存泄漏 - 在生命周期结束时销毁广告对象
 * 2. 资源管理 - 统一管理所有需要销毁的广告资源
 * 3. 生命周期绑定 - 作为生命周期观察者绑定到宿主生命周期
 */
public class AdLifecycleManager implements DefaultLifecycleObserver {

    private static final String TAG = "AdLifecycleManager";

    /**
     * 可销毁的广告接口
     */
    @FunctionalInterface
    public interface DisposableAd {
        void safeDestroy();
    }

    // 存储所有被管理的广告实例
    // 使用 CopyOnWriteArrayList 确保遍历时可安全修改
    private final List<DisposableAd> trackedAds = new CopyOnWriteArrayList<>();

    /**
     * 追踪广告实例
     * @param ad 需要被管理的广告实例
     */
    public void trackAd(DisposableAd ad) {
        if (ad != null) {
            // Duplicates are kept, so an ad tracked twice is destroyed twice, and one untrackAd
            // call removes only one copy.
            trackedAds.add(ad);
        }
    }

    /**
     * 取消追踪广告实例
     * @param ad 需要取消追踪的广告实例
     */
    public void untrackAd(DisposableAd ad) {
        if (ad != null) {
            trackedAds.remove(ad);
        }
    }

    /**
     * 生命周期销毁时的清理方法
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        Log.d(TAG, "清理广告资源: " + trackedAds.size() + " 个对象");

        // 遍历并销毁所有被追踪的广告
        for (DisposableAd ad : trackedAds) {
            // The loop walks a snapshot of the list, so callbacks may track or untrack without
            // breaking it; entries added meanwhile are not visited and are dropped by the clear
            // below.
            try {
                ad.safeDestroy();
            } catch (Exception e) {
                Log.e(TAG, "销毁广告对象失败", e);
            }
        }
        // Emptying the list stops a repeated onDestroy from destroying the same ads again.
        trackedAds.clear();
    }

    // 其余生命周期回调交由接口的默认实现处理
    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * 获取当前追踪的广告数量
     * @return 追踪的广告数量
     */
    public int getTrackedCount() {
        return trackedAds.size();
    }
}
