// Stand-in for the hybrid web container's web fragment (com.garneren.lib.hybrid): a TBS WebView with the bridge; local files only from authorised paths.
package com.garneren.lib.hybrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PascWebviewFragment extends Fragment {
    public WebView mWebView;

    static PascWebviewFragment newInstance(String url) {
        PascWebviewFragment fragment = new PascWebviewFragment();
        Bundle args = new Bundle();
        args.putString(PascHybrid.EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final PascWebviewActivity activity = (PascWebviewActivity) requireActivity();
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false); // local files reach the page only through authorised paths
        mWebView.addJavascriptInterface(activity, "PascBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return serveLocal(url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return serveLocal(request.getUrl().toString());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                activity.onPageTitle(title);
            }
        });
        mWebView.loadUrl(requireArguments().getString(PascHybrid.EXTRA_URL));
        return mWebView;
    }

    /** null lets the web view load the URL itself; a local path is served only when authorised. */
    private static WebResourceResponse serveLocal(String url) {
        if (!PascHybrid.isLocalPath(url)) return null;
        File file = PascHybrid.getInstance().authorizedFile(url);
        try {
            if (file != null && file.isFile()) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                return new WebResourceResponse(type != null ? type : "application/octet-stream", null, new FileInputStream(file));
            }
        } catch (IOException ignored) {
        }
        WebResourceResponse refused = new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        refused.setStatusCodeAndReasonPhrase(403, "Forbidden");
        return refused;
    }
}
