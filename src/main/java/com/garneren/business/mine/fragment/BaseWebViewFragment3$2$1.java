package com.garneren.business.mine.fragment;

import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

class BaseWebViewFragment3$2$1 extends OnCloseListener<ConfirmDialogFragment> {
    @Override
    public void onClose(ConfirmDialogFragment confirmDialogFragment) {
        // Cancel only closes the dialog; no privacy state is written.
        confirmDialogFragment.dismiss();
    }
}
