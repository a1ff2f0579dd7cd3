/*
 * Events a display component reports as an ad is shown, clicked, closed or fails.
 */
package com.pingan.smt.ads.callback;

/**
 * 广告展示回调接口，用于接收广告在生命周期中的各类事件通知。
 * <p>
 * 提供广告展示、点击、关闭、错误等回调方法，便于上层模块监听广告行为。
 */
public interface AdShowCallback {
    void onShow(String place); // 场景

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
