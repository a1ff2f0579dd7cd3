package com.garneren.business.mine.fragment;

import android.view.View;

import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * 此处为撤回隐私协议的入口
 */
class BaseWebViewFragment3$2 implements View.OnClickListener {
    /**
     * Fragment reached by the confirm listener for its activity preferences and
     * onPrivacyWithdrawn.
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
