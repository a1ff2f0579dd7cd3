/*
 * Acts as an invisible hop that turns intent extras into a hybrid web page launch and then closes
 * itself. It shrinks its own window to one pixel and reads the URL from "key_url", or from "url"
 * as a fallback. It also reads an optional title and a "needToolbar" flag, and puts the user's
 * token into the URL. It then hands a WebStrategy and a WebPageConfig of registered native
 * behaviors to PascHybrid. A missing URL, or a failure while reading extras, ends the activity
 * without launching anything.
 */
package com.pingan.smt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascHybrid;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.eh.behavior.BrowseFileBehavior;
import com.garneren.lib.hybrid.eh.behavior.CallPhoneBehavior;
import com.garneren.lib.hybrid.eh.behavior.GetUserInfoBehavior;
import com.garneren.lib.hybrid.eh.behavior.PreviewPhotoBehavior;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.pingan.smt.behavior.AppFaceBehavior;
import com.pingan.smt.behavior.CustomChooseImageBehavior;
import com.pingan.smt.behavior.web.WebEventRouter;

/**
 * H5页面中转界面
 */
@Route(path = "/app/web/transfer")
public class WebTransferActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 窗口缩为左上角1x1像素
        Window window = getWindow();
        // With gravity at left-top and x and y at zero, the 1x1 window sits in the corner, so this
        // pass-through screen is hardly visible.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        String url;
        String toolbarTitle;
        boolean hideBar;
        try {
            url = getIntent().getStringExtra("key_url");
            if (TextUtils.isEmpty(url)) {
                // Falls back to the "url" extra only when "key_url" is null or empty.
                url = getIntent().getStringExtra("url");
            }

            toolbarTitle = getIntent().getStringExtra("toolbarTitle");

            // Only the exact string "false" hides the bar; a missing extra or any other value,
            // such as "FALSE", keeps it shown.
            hideBar = "false".equals(getIntent().getStringExtra("needToolbar"));
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        boolean showBar = !hideBar;

        // A URL made only of spaces is also rejected, because trim leaves it empty.
        if (url == null || TextUtils.isEmpty(url.trim())) { // 截取不到连接就销毁
            finish();
            return;
        }
        // Each literal "{token}" is replaced with the current user's token, so "a?t={token}"
        // becomes "a?t=" followed by the token; URLs without the placeholder pass through
        // unchanged.
        String realLoadUrl = url.replace("{token}", AppProxy.getInstance().getUserManager().getToken());
        WebStrategy webStrategy = new WebStrategy()
                .setUrl(realLoadUrl);
        /**
         * 设置标题
         */
        if (!TextUtils.isEmpty(toolbarTitle)) {
            webStrategy.setTitle(toolbarTitle);
        }

        /**
         * 设置状态栏
         */
        webStrategy.setStatusBarVisibility(showBar ? 1 : 0);
        // Each string key maps a call name used by the page to the native behavior that handles
        // it.
        final WebPageConfig webPageConfig = new WebPageConfig.Builder()
                .addCustomerBehavior("PASC.app.browseFile", new BrowseFileBehavior())
                .addCustomerBehavior("PASC.app.callPhone", new CallPhoneBehavior())
                .addCustomerBehavior("PASC.app.getUserInfo", new GetUserInfoBehavior())
                .addCustomerBehavior("PASC.app.previewImages", new PreviewPhotoBehavior())
                .addCustomerBehavior("PASC.app.webEvent", new WebEventRouter())
                .addCustomerBehavior("PASC.app.faceVerify", new AppFaceBehavior())
                .addCustomerBehavior("PASC.app.chooseImage", new CustomChooseImageBehavior())
                .create();
        PascHybrid.getInstance()
                .with(webPageConfig)
                .start(this, webStrategy);
        // Finishes right after starting the hybrid page, so this transfer screen does not stay in
        // the back stack.
        finish();
    }
}
