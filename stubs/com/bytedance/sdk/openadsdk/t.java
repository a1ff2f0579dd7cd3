// Stand-in for the Pangle SDK's download listener (TTAppDownloadListener).
package com.bytedance.sdk.openadsdk;

public interface t {
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onIdle();

    void onInstalled(String fileName, String appName);
}
