// Stand-in for the framework library's title bar (com.garneren.lib.widget.toolbar): a row holding the title and a close button.
package com.garneren.lib.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.smt.R;

public class PascToolbar extends LinearLayout {
    public PascToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Adds the close button at the start of the bar (id {@code toolbar_close}) and returns it. */
    public View addCloseImageButton() {
        TextView close = new TextView(getContext());
        close.setId(R.id.toolbar_close);
        close.setText("✕");
        close.setContentDescription("关闭");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setGravity(Gravity.CENTER);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(close, 0, new LayoutParams(size, size));
        return close;
    }
}
