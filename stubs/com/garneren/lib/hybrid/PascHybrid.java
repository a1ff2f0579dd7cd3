// Stand-in for the hybrid web container's entry point (com.garneren.lib.hybrid): opens PascWebviewActivity, keeps the authorised local paths and the activity-result hook.
package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.ActivityResultCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PascHybrid {
    static final String EXTRA_URL = "pasc_url", EXTRA_TITLE = "pasc_title", EXTRA_BAR = "pasc_status_bar", EXTRA_CONFIG = "pasc_config";
    /** A page reaches a local file as "<scheme://host>/data://fh5ios.com<absolute path>". */
    private static final String LOCAL_MARK = "data://fh5ios.com";
    private static final PascHybrid INSTANCE = new PascHybrid();

    /** Receives the container's activity results. */
    public ActivityResultCallback activityResultCallback;
    private final Set<String> authorizedFiles = new HashSet<>();
    private final List<WebPageConfig> configs = new ArrayList<>();
    private WebPageConfig pendingConfig;

    public static PascHybrid getInstance() {
        return INSTANCE;
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
        activityResultCallback = callback;
    }

    /** Lets pages load the local file that this path names. */
    public synchronized void addAuthorizationPath(String path) {
        String file = localPath(path);
        if (file != null) authorizedFiles.add(file);
    }

    /** For a page URL naming a local file: that file if its path was authorised, else null. */
    public synchronized File authorizedFile(String url) {
        String file = localPath(url);
        return file != null && authorizedFiles.contains(file) ? new File(file) : null;
    }

    static boolean isLocalPath(String url) {
        return url != null && url.contains(LOCAL_MARK);
    }

    private static String localPath(String url) {
        return isLocalPath(url) ? new File(Uri.decode(url.substring(url.indexOf(LOCAL_MARK) + LOCAL_MARK.length()))).getPath() : null;
    }

    /** The bridge handlers of the page opened by the next start(activity, strategy). */
    public PascHybrid with(WebPageConfig config) {
        pendingConfig = config;
        return this;
    }

    public void start(Activity activity, WebStrategy strategy) {
        open(activity, strategy);
    }

    /** Opens the URL in the container, with no bridge handlers. */
    public void start(Context context, String url) {
        pendingConfig = null;
        open(context, new WebStrategy().setUrl(url));
    }

    private synchronized void open(Context context, WebStrategy strategy) {
        configs.add(pendingConfig != null ? pendingConfig : new WebPageConfig.Builder().create());
        pendingConfig = null;
        Intent intent = new Intent(context, PascWebviewActivity.class)
                .putExtra(EXTRA_URL, strategy.url)
                .putExtra(EXTRA_TITLE, strategy.title)
                .putExtra(EXTRA_BAR, strategy.statusBarVisibility)
                .putExtra(EXTRA_CONFIG, configs.size() - 1);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    synchronized WebPageConfig config(int index) {
        return index >= 0 && index < configs.size() ? configs.get(index) : new WebPageConfig.Builder().create();
    }
}
