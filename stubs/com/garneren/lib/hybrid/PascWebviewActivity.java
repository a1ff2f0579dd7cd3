// Stand-in for the hybrid web container's page screen (com.garneren.lib.hybrid): title bar, web view, JavaScript bridge.
package com.garneren.lib.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.CallBackFunction;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.google.gson.Gson;
import com.pingan.smt.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PascWebviewActivity extends FragmentActivity {

    /**
     * THE JAVASCRIPT BRIDGE. The page calls {@code window.PascBridge.callHandler(handlerName, data, callbackId)};
     * tests call this method as the page would. It finds the handler registered under {@code handlerName} in
     * the page's WebPageConfig and runs {@code handler(this, data, function, new NativeResponse())} on the main
     * thread. Each {@code function.onCallBack(json)} hands the JSON back to the page
     * ({@code window.PascBridgeCallback(callbackId, json)}); {@link #getPageReply} returns the latest one.
     * An unknown name or a handler that throws gets code -1.
     */
    @JavascriptInterface
    public void callHandler(final String handlerName, final String data, final String callbackId) {
        runOnUiThread(() -> {
            CallBackFunction function = json -> replyToPage(callbackId, json);
            BehaviorHandler handler = mConfig.getBehavior(handlerName);
            try {
                if (handler == null) throw new IllegalArgumentException("未注册的方法：" + handlerName);
                handler.handler(this, data, function, new NativeResponse());
            } catch (Exception e) {
                NativeResponse<Object> error = new NativeResponse<>();
                error.code = -1;
                error.message = e.getMessage();
                function.onCallBack(new Gson().toJson(error));
            }
        });
    }

    /** The latest JSON the page received for this callback id, or null. */
    public String getPageReply(String callbackId) {
        return mReplies.get(callbackId);
    }

    public PascWebviewFragment mWebviewFragment;
    private WebPageConfig mConfig;
    private TextView mTitleView;
    private final Map<String, String> mReplies = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybrid_activity_webview);
        Intent intent = getIntent();
        mConfig = PascHybrid.getInstance().config(intent.getIntExtra(PascHybrid.EXTRA_CONFIG, -1));
        mTitleView = findViewById(R.id.hybrid_title);
        mTitleView.setText(intent.getStringExtra(PascHybrid.EXTRA_TITLE));
        findViewById(R.id.hybrid_title_bar).setVisibility(intent.getIntExtra(PascHybrid.EXTRA_BAR, 1) == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.hybrid_back).setOnClickListener(v -> onBackPressed());
        mWebviewFragment = (PascWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.hybrid_web_container);
        if (mWebviewFragment == null) {
            mWebviewFragment = PascWebviewFragment.newInstance(intent.getStringExtra(PascHybrid.EXTRA_URL));
            getSupportFragmentManager().beginTransaction().add(R.id.hybrid_web_container, mWebviewFragment).commitNow();
        }
    }

    /** The page's own title shows when the opener gave none. */
    void onPageTitle(String title) {
        if (TextUtils.isEmpty(getIntent().getStringExtra(PascHybrid.EXTRA_TITLE))) mTitleView.setText(title);
    }

    private void replyToPage(String callbackId, String json) {
        runOnUiThread(() -> {
            mReplies.put(callbackId, json);
            if (mWebviewFragment != null && mWebviewFragment.mWebView != null) {
                mWebviewFragment.mWebView.evaluateJavascript("window.PascBridgeCallback && PascBridgeCallback("
                        + JSONObject.quote(callbackId) + "," + json + ")", null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebviewFragment != null && mWebviewFragment.mWebView != null && mWebviewFragment.mWebView.canGoBack()) {
            mWebviewFragment.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PascHybrid.getInstance().activityResultCallback != null) {
            PascHybrid.getInstance().activityResultCallback.activityResult(requestCode, resultCode, data);
        }
    }
}
