// Stand-in for the framework dialog library's listener types.
package com.garneren.lib.widget.dialog;

public interface DialogFragmentInterface {
    interface OnClickListener<T> {
        void onClick(T dialog, int which);
    }

    interface OnCancelListener<T> {
        void onCancel(T dialog);
    }
}
