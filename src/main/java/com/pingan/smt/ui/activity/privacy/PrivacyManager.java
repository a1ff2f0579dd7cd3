/*
 * Shows the privacy agreement dialog. On agreement it records consent, runs app initialization and
 * moves on to the welcome guide or the home screen. Disagreeing finishes the calling activity.
 */
package com.pingan.smt.ui.activity.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.garneren.businessoffline.util.PreferenceUtils;
import com.garneren.lib.base.util.SPUtils;
import com.pingan.smt.R;
import com.pingan.smt.TheApplication;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.WelcomeGuideActivity;

/**
 * 隐私协议：首次打开或撤回后展示，同意后初始化并进入引导页或首页。
 */
public class PrivacyManager {

    public static void gotoPrivacy(Activity activity) {
        // A dialog needs a live window, so a finishing activity gets none.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> agree(activity))
                .setNegativeButton(R.string.privacy_disagree, (dialog, which) -> activity.finish())
                .show();
    }

    private static void agree(Activity activity) {
        // commit writes synchronously, so the three flags are on disk before initialization and
        // the next screen read them; agreeing also clears any earlier withdrawal.
        activity.getSharedPreferences(PrivacyConst.SP_FILE_DEFAULT, Context.MODE_PRIVATE).edit()
                .putBoolean(PrivacyConst.AUTHORIZED_KEY, true)
                .putBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, false)
                // 刚同意的即是当前版本，无需再提示更新
                .putBoolean(PrivacyConst.HAS_PROTOCAL_UPDATE, false)
                .commit();
        ((TheApplication) activity.getApplication()).init(false);
        // A missing first_open value defaults to true, so a fresh install goes to
        // WelcomeGuideActivity; the cast unboxes the stored Boolean.
        boolean firstOpen = (Boolean) SPUtils.getInstance().getParam("welcomePage", "first_open", Boolean.TRUE);
        activity.startActivity(new Intent(activity, firstOpen ? WelcomeGuideActivity.class : MainActivity.class));
        activity.finish();
    }
}
