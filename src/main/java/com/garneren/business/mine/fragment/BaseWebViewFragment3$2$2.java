package com.garneren.business.mine.fragment;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.businessoffline.util.PreferenceUtils;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

class BaseWebViewFragment3$2$2 extends OnConfirmListener<ConfirmDialogFragment> {
    BaseWebViewFragment3$2 listener;
    @Override
    public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
        confirmDialogFragment.dismiss();
        //在此维护隐私政策撤回状态
        SharedPreferences sharedPreferences = listener.outer.getActivity().getSharedPreferences("privacy_sp_file_default", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit  = sharedPreferences.edit();
        // The withdraw flag is set and both authorization flags are cleared together, so a restart
        // reads all three as withdrawn.
        edit.putBoolean(PreferenceUtils.WITHDRAW_PRIVACY_PROTOCAL, true);
        edit.putBoolean("authorized_key", false);
        edit.putBoolean("permission_key", false);
        // commit writes synchronously, so the flags are on disk before onPrivacyWithdrawn runs.
        edit.commit();
        listener.outer.onPrivacyWithdrawn();
    }
}
