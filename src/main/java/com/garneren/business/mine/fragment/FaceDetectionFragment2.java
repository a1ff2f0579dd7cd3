/*
 * Face-detection web page built on the base web fragment. Each load first reads the name and
 * ID-card arguments, enables JavaScript and exposes a bridge to page scripts as h5toappfun, whose
 * two methods only log what the page sends. After the view is created, the fragment becomes the
 * web chrome callback, which here just logs progress, title and custom-view events. File chooser
 * results coming back through onActivityResult go to whichever upload callback is pending, and
 * startFace runs once after the first finished page.
 */
package com.garneren.business.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garneren.lib.hybrid.callback.WebChromeClientCallback;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class FaceDetectionFragment2 extends BaseWebViewFragment3  implements WebChromeClientCallback {

    // File upload related variables
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array-form chooser callback answered for request code 10001; like uploadMessage, it is
     * nulled after one answer so a repeated result is ignored.
     */
    private ValueCallback<Uri[]> uploadMessageForAndroid5;

    /**
     * Replaced in loadUrl by Bundle.getString, which returns null for a missing key, so these
     * fields may be null after a load.
     */
    private String userName = "";
    private String idCard = "";
    
    // Flag to track if face recognition has been started
    private boolean faceStarted = false;
    

    @Override
    public void loadUrl(String url) {
        Log.d("FaceDetectionFragment2", "loadUrl called with url: " + url);
        // The arguments are read on every load, so each load picks up the current values.
        if (getArguments() != null) {
            userName = getArguments().getString("name");
            idCard = getArguments().getString("iDcard");
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Registered before super.loadUrl so that the page's scripts can find h5toappfun once they
        // run.
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity()), "h5toappfun");
        super.loadUrl(url);
    }


    /**
     * Its methods are called from page JavaScript, and each one just writes the received string to
     * the log under this fragment's tag.
     */
    class WebAppInterface {
        Context context;

        /** Instantiate the interface and set the context */
        public WebAppInterface(Context context) {
            Log.d("FaceDetectionFragment2", "WebAppInterface constructor called");
            this.context = context;
        }

        @JavascriptInterface // must be added for API 17 or higher
        public void h5toappmsg(String msg) {
            Log.d("FaceDetectionFragment2", "h5toappmsg called with: " + msg);
        }

        @JavascriptInterface // must be added for API 17 or higher
        public void apptoh5msg(String strJson) {
            Log.d("FaceDetectionFragment2", "apptoh5msg called with: " + strJson);
        }
    }

    private void startFace() {
        Log.d("FaceDetectionFragment2", "startFace called");
        if (!"".equals(userName) && "".equals(idCard)) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("FaceDetectionFragment2", "onViewCreated called");
        // Points the chrome client's callback at this fragment so the logging overrides below
        // receive its events.
        if (mWebView instanceof PascWebView) {
            Log.d("FaceDetectionFragment2", "Setting WebChromeClientCallback in onViewCreated");
            mWebView.getWebChromeClient().setWebChromeClientCallback(this);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        Log.d("FaceDetectionFragment2", "onProgressChanged: " + newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Log.d("FaceDetectionFragment2", "onReceivedTitle: " + title);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        Log.d("FaceDetectionFragment2", "onShowCustomView called");
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        Log.d("FaceDetectionFragment2", "onShowCustomView called with int parameter");
    }

    @Override
    public void onHideCustomView() {
        Log.d("FaceDetectionFragment2", "onHideCustomView called");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("FaceDetectionFragment2", "onActivityResult called with requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        
        // Handle old version file upload
        if (requestCode == 10000) {
            Log.d("FaceDetectionFragment2", "Handling FILECHOOSER_RESULTCODE");
            if (null == uploadMessage) {
                Log.d("FaceDetectionFragment2", "mUploadMessage is null, returning");
                return;
            }
            // An OK result with data passes its Uri, such as a chosen image's content Uri; a
            // cancel or null data passes null, so the page still gets an answer.
            Uri result = data == null || resultCode != getActivity().RESULT_OK ? null : data.getData();
            Log.d("FaceDetectionFragment2", "File chooser result: " + result);
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        // Handle new version file upload
        else if (requestCode == 10001) {
            Log.d("FaceDetectionFragment2", "Handling FILECHOOSER_RESULTCODE_FOR_ANDROID_5");
            if (null == uploadMessageForAndroid5) {
                Log.d("FaceDetectionFragment2", "mUploadMessageForAndroid5 is null, returning");
                return;
            }
            
            Uri[] results = null;

            // Only RESULT_OK with a non-null data string yields a one-element array; a cancel or
            // an empty intent sends null.
            if (resultCode == getActivity().RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    Log.d("FaceDetectionFragment2", "File chooser result dataString: " + dataString);
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            
            Log.d("FaceDetectionFragment2", "File chooser results: " + (results != null ? results.length : 0));

            uploadMessageForAndroid5.onReceiveValue(results);
            // Nulling the callback makes a second 10001 result hit the null check and return.
            uploadMessageForAndroid5 = null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("FaceDetectionFragment2", "onPageFinished called with url: " + url);
        super.onPageFinished(view, url);
        // Automatically start face recognition after page loads if not already started
        if (!faceStarted) {
            startFace();
            faceStarted = true;
        }
    }
}
