package com.pingan.smt.ads.callback;

/**
 * 通用广告加载回调接口
 * <p>
 * 所有广告类型（开屏、激励视频、Banner等）加载结果统一通过此接口通知调用方
 *
 * @param <T> 广告实例类型（如 TTSplashAd、TTRewardVideoAd 等）
 */
public interface AdLoadCallback<T> {
    /**
     * 广告加载成功
     */
    void onSuccess(T ad);

    /**
     * 广告加载失败
     */
    void onError(int code, String msg);
}
