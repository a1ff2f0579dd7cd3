/*
 * Writes each download state change passed to the overridden callbacks to the Android log under
 * one tag. Progress, pause, finish and install are logged at debug level and failure at error
 * level.
 */
package com.pingan.smt.ads.util;

import com.bytedance.sdk.openadsdk.t;

public class DefaultDownloadListener implements t {
    private static final String TAG = "DownloadListener";
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress is logged as raw byte counts, for example 512/2048, with no percentage
        // computed.
        android.util.Log.d(TAG, "下载中: " + appName + ", 进度: " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        android.util.Log.e(TAG, "下载失败: " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        android.util.Log.d(TAG, "下载完成: " + appName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        android.util.Log.d(TAG, "下载暂停: " + appName);
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onInstalled(String fileName, String appName) {
        android.util.Log.d(TAG, "安装完成: " + appName);
    }
}
