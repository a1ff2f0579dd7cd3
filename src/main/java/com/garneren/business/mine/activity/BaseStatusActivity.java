/*
 * Gives the screens of this module one setup path and a reusable loading dialog that the back key
 * cannot close. onCreate inflates the layout from layoutResId() and only then calls onInit, so
 * subclasses can look up their views there. showLoading and dismissLoading share one lazily built
 * dialog, which onDestroy closes.
 */
package com.garneren.business.mine.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 我的模块的基础页面：设置 layoutResId() 的布局后调用 onInit()，并提供加载框。
 */
public abstract class BaseStatusActivity extends AppCompatActivity {
    private Dialog loadingDialog;
    private TextView loadingText;

    protected abstract int layoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId());
        onInit(savedInstanceState);
    }

    /**
     * 页面初始化入口，子类在这里绑定视图。
     */
    protected void onInit(@Nullable Bundle savedInstanceState) {
    }

    public void showLoading(String msg) {
        // Built once on first use and reused afterwards; later calls only swap the text.
        if (loadingDialog == null) {
            loadingText = new TextView(this);
            loadingText.setPadding(48, 48, 48, 48);
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(loadingText);
            loadingDialog.setCancelable(false);
        }
        loadingText.setText(msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // first.
        dismissLoading();
        super.onDestroy();
    }
}
