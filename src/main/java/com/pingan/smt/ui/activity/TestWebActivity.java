/*
 * Shows a WebView from the activity_text_web layout and loads a fixed web page when created. No
 * WebView settings are changed, so Android's defaults apply, and JavaScript stays disabled.
 */
package com.pingan.smt.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.pingan.smt.R;

public class TestWebActivity extends AppCompatActivity {

    private WebView webView;
    private String url = "http://203.0.113.25:8090/ywtg-rest/dist/index.html#/homepage/homepage_index";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_web);
        webView = (WebView) findViewById(R.id.webView);
        // Loads a hard-coded address and ignores the url field.
        webView.loadUrl("http://www.baidu.com");


    }
}
