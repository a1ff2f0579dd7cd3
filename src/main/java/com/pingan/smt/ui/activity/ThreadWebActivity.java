/*
 * Shows one web page in a full-screen WebView. The address comes from an optional "httpUrl" intent
 * extra, and a fixed page is used when that extra is missing or empty. The two start helpers build
 * the launching intent, and onCreate reads the extra, configures the WebView and loads the page.
 * Back presses step through the WebView history before closing the screen. The client and chrome
 * callbacks only log page start, finish, errors, progress and navigations.
 */
package com.pingan.smt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.log.PascLog;
import com.pingan.smt.R;

public class ThreadWebActivity extends AppCompatActivity {

    private WebView webView;
    private String httpUrl;

    /**
     * Starts the screen with no extra, so onCreate leaves httpUrl null and the fallback page is
     * loaded.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThreadWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the address under the "httpUrl" key, which onCreate reads back; a null or empty value
     * still ends on the fallback page.
     */
    public static void start(Context context, String httpUrl) {
        Intent intent = new Intent(context, ThreadWebActivity.class);
        intent.putExtra("httpUrl", httpUrl);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Relies on webView having been set in onCreate; each press goes back one history entry
        // until none remain, and then the activity finishes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras are absent when the no-argument start is used, so httpUrl stays null in that
            // case.
            httpUrl = bundle.getString("httpUrl");
        }
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        PascLog.i("---webview端useragent---", userAgent);
        // Appends a token to the device's default user-agent instead of replacing it, so the page
        // sees both the stock WebView identity and the added marker.
        settings.setUserAgentString(userAgent + " CCBSDK/2.2.0");
        // Wide viewport together with overview mode lets the page's own viewport width apply,
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                PascLog.i("---onProgressChanged---", newProgress + "");
                PascLog.i("---onProgressChanged---", newProgress + "");
            }
        });

        // TextUtils.isEmpty is true for both null and "", so either case loads the fixed fallback
        // address.
        webView.loadUrl(TextUtils.isEmpty(httpUrl) ? "https://mwz.autohome.com.cn/YouJia/today-oil-price.html?refpage=pazh" : httpUrl);
    }

    private class MyWebViewClient extends WebViewClient {

        public void onPageFinished(WebView view, String url) {
            PascLog.i("---pageFinished---", url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PascLog.i("---pageStart---", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            PascLog.i("---页面加载有误---", failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("--------------------------------- shouldOverrideUrlLoading() url = " + url);
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
