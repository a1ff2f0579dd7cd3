/*
 * Card view that shows one centred, light-grey, 13 sp line of text in a full-width row 74 dp tall.
 */
package com.garneren.bussnesscommon.cell

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.lib.widget.DensityUtils
import com.garneren.lib.widget.tangram.BaseCardView

class BottomTextView : BaseCardView {

    /**
     * Created in initViews; it is lateinit, so reading it before initViews has run throws.
     */
    lateinit var textView: TextView

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun initViews(context: Context) {
        textView = TextView(context)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#DBDBDB"))
        textView.textSize = 13f
        // DensityUtils.dp2px turns 74 dp into pixels for the height, and the width fills the
        // parent.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(74f))
        addView(textView, layoutParams)
    }
}
