// Stand-in for the framework's permission explanation dialog (icon, title, text, one button, close control).
package com.garneren.lib.widget.dialog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.dialog.DialogFragmentInterface;
import com.pingan.smt.R;

public class PermissionDialogFragment2 {
    private final Builder builder;
    private Dialog dialog;

    private PermissionDialogFragment2(Builder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_permission2);
        ((ImageView) dialog.findViewById(R.id.permission_icon)).setImageResource(builder.iconResId);
        ((TextView) dialog.findViewById(R.id.permission_title)).setText(builder.title);
        ((TextView) dialog.findViewById(R.id.permission_desc)).setText(builder.desc);
        View close = dialog.findViewById(R.id.permission_close);
        close.setVisibility(builder.closeImgVisible ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> cancel());
        dialog.setOnCancelListener(d -> cancel());
        TextView button = dialog.findViewById(R.id.permission_button);
        if (builder.button != null) {
            button.setText(builder.button.text);
            button.setTextColor(activity.getColor(builder.button.textColorRes));
            button.setBackgroundResource(builder.button.backgroundRes);
        }
        button.setOnClickListener(v -> {
            if (builder.clickListener != null) {
                builder.clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        dialog.show();
    }

    private void cancel() {
        if (builder.cancelListener != null) {
            builder.cancelListener.onCancel(this);
        } else {
            dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static class Builder {
        private String title;
        private String desc;
        private int iconResId;
        private boolean closeImgVisible;
        private ButtonWrapper button;
        private DialogFragmentInterface.OnClickListener<PermissionDialogFragment2> clickListener;
        private DialogFragmentInterface.OnCancelListener<PermissionDialogFragment2> cancelListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setCloseImgVisible(boolean visible) {
            this.closeImgVisible = visible;
            return this;
        }

        public Builder setButton(ButtonWrapper button, DialogFragmentInterface.OnClickListener<PermissionDialogFragment2> listener) {
            this.button = button;
            this.clickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogFragmentInterface.OnCancelListener<PermissionDialogFragment2> listener) {
            this.cancelListener = listener;
            return this;
        }

        public PermissionDialogFragment2 build() {
            return new PermissionDialogFragment2(this);
        }
    }
}
