/*
 * Hybrid web page fragment built on PascWebFragment. Before each load it sets the web view's file
 * access, JavaScript and cache mode by connectivity, then hands the url to the base class; load
 * errors switch to an error or no-network page chosen the same way. Back presses walk web history
 * before reaching the activity, and scroll changes are relayed to an optional listener. On each
 * resume, a page opened with offlinePageId "privacy" gets a withdraw action whose confirm dialog
 * clears the stored consent flags and restarts the app.
 */
package com.garneren.business.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garneren.businessoffline.R;
import com.garneren.businessoffline.util.PreferenceUtils;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.hybrid.PascWebFragment;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.widget.dialog.BaseDialogFragment;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;

public class BaseWebViewFragment3 extends PascWebFragment {

    /**
     * Receives the web view's scroll offsets through the relay set up in onViewCreated; it is
     * skipped while null.
     */
    private PascWebView.OnWebScorollListener scrollListener;

    /**
     * CLEAR_TASK with NEW_TASK starts the launch activity in a fresh task with no old back stack;
     * the process is then killed so no in-memory state from before the withdrawal carries over.
     */
    private void relaunchApp() {
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
        //此处无intent对象，会空指针
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Acts only when the arguments carry offlinePageId "privacy": it adds a "撤回" right-hand title
     * action and tints the back icon and the right text blue. Because onResume calls it, the click
     * listener is set again on every resume.
     */
    private void withdrawPrivacyProtocal() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String offlinePageId = bundle.getString("offlinePageId");
            if ("privacy".equals(offlinePageId)) {
                mCommonTitleView.setRightText("撤回").setOnRightClickListener(view -> {
                    BaseDialogFragment confirmDialogFragment = new ConfirmDialogFragment.Builder()
                            .setTitle("撤回隐私政策").setDesc("如您撤回隐私政策，将无法使用示例应用完整功能，确认执行将重启APP")
                            .setConfirmTextColor(getResources().getColor(R.color.positive_text_Color)).setCloseTextColor(getResources()
                                    .getColor(R.color.cancel_text_Color))
                            .setOnConfirmListener((OnConfirmListener<ConfirmDialogFragment>) dialog -> {
                                dialog.dismiss();
                                // Flags the policy as withdrawn and clears authorized_key and
                                // permission_key; commit() writes synchronously, so the values are
                                // stored before relaunchApp kills the process.
                                SharedPreferences privacySp = mActivity.getSharedPreferences("privacy_sp_file_default", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = privacySp.edit();
                                edit.putBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, true);
                                edit.putBoolean("authorized_key", false);
                                edit.putBoolean("permission_key", false);
                                edit.commit();
                                relaunchApp();
                            }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                                @Override
                                public void onClose(ConfirmDialogFragment confirmDialogFragment) {
                                    confirmDialogFragment.dismiss();
                                }
                            }).build();

                    // Without an attached activity there is no fragment manager to show the
                    // dialog, so the tap does nothing.
                    if (getActivity() != null) {
                        confirmDialogFragment.show(getActivity().getSupportFragmentManager(), "ConfirmDialogFragment");
                    } else {
                        return;
                    }
                });
                mCommonTitleView.getLeftIv().setColorFilter(getResources().getColor(R.color.blue_27a5f9));
                mCommonTitleView.setRightTextColor(getResources().getColor(R.color.blue_27a5f9));
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // Prints the user agent with a hybrid suffix appended; the user agent in the settings is
        // not changed here.
        System.out.println("--------------------------     = " + mWebView.getSettings()
                .getUserAgentString() + "/openweb=paschybrid/SAMPLECITY_Android,VERSION:3.2.4");
        mWebView.getSettings()
                .setAllowFileAccess(true);
        mWebView.getSettings()
                .setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings()
                .setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings()
                .setJavaScriptEnabled(true);
        mWebView.clearSslPreferences();
        // When online, pages skip the cache; when offline, cached copies are used if present and
        // the network only otherwise.
        if (NetworkUtils.isNetworkAvailable()) {
            mWebView.getSettings()
                    .setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            mWebView.getSettings()
                    .setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mWebView.getSettings()
                .setSupportZoom(false);
        super.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Steps back in web history when there is an earlier entry; only an empty history passes
        // the press on to the activity.
        if (mWebView.canGoBack()) {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                mWebView.goBack();
            }
        } else {
            mActivity.onBackPressed();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    /**
     * Lets the host hear about a user-triggered refresh; retryLoad calls it after a retry.
     */
    public interface RefreshCallback {
        void clickRefresh();
    }

    public RefreshCallback refreshCallback;

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // Picks the page by connectivity: online means the page itself failed, while offline shows
        // the no-network page.
        if (NetworkUtils.isNetworkAvailable()) {
            showErrorPage();
        } else {
            showNoNetPage();
        }
    }

    @Override
    public void onReceivedError(WebResourceRequest webResourceRequest, WebResourceError webResourceError) {

    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // Scrolls the web view down one pixel on every resume, then re-checks the privacy
            // action.
            mWebView.scrollBy(0, 1);
        }
        withdrawPrivacyProtocal();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered once per view, and it reads scrollListener on each event, so assigning that
        // field later still takes effect.
        mWebView.setOnWebScorollListener(new PascWebView.OnWebScorollListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(l, t);
                }
            }
        });

    }

    @Override
    public void retryLoad() {
        // When offline, retry does nothing; when online, the base reload runs and then
        // refreshCallback, if set, is notified.
        if (NetworkUtils.isNetworkAvailable()) {
            super.retryLoad();
            if (refreshCallback != null) {
                refreshCallback.clickRefresh();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void showErrorPage() {
        super.showErrorPage();
    }

    @Override
    protected void showNoNetPage() {
        super.showNoNetPage();
    }

    /**
     * 此处为撤回隐私协议的入口
     */
    static class WithdrawClickListener implements View.OnClickListener {
        /**
         * Fragment that WithdrawConfirmListener reaches for its activity and its withdrawal hook.
         */
        BaseWebViewFragment3 outer;
        @Override
        public void onClick(View view) {
            new ConfirmDialogFragment.Builder()
                    .setTitle("撤回隐私政策")
                    .setDesc("如您撤回隐私政策，将无法使用i武当完整功能，确认执行将重启APP");
            throw null;
        }

    }

    /**
     * Closes the dialog without touching the stored flags.
     */
    static class WithdrawCloseListener extends OnCloseListener<ConfirmDialogFragment> {
        @Override
        public void onClose(ConfirmDialogFragment confirmDialogFragment) {
            confirmDialogFragment.dismiss();
        }
    }

    static class WithdrawConfirmListener extends OnConfirmListener<ConfirmDialogFragment> {
        WithdrawClickListener listener;
        @Override
        public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
            confirmDialogFragment.dismiss();
            //在此维护隐私政策撤回状态
            SharedPreferences sharedPreferences = listener.outer.getActivity().getSharedPreferences("privacy_sp_file_default", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit  = sharedPreferences.edit();
            edit.putBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, true);
            edit.putBoolean("authorized_key", false);
            edit.putBoolean("permission_key", false);
            edit.commit();
            // Hands off to the fragment's hook at this point, where the inline confirm calls
            // relaunchApp instead.
            listener.outer.onPrivacyWithdrawn();
        }
    }
}
