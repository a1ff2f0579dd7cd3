// Stand-in for the framework library's tangram card base (com.garneren.lib.widget.tangram): a vertical LinearLayout that builds itself in initViews.
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BaseCardView extends LinearLayout {

    public BaseCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        initViews(context);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initViews(context);
    }

    protected void initViews(Context context) {
    }
}
