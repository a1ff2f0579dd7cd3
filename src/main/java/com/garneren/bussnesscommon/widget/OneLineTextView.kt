/*
 * Card view that shows one title line from common_item_main_single_text. setGravity sets the
 * line's horizontal alignment from a string, and it needs initViews to have filled titleView
 * first.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

class OneLineTextView : BaseCardView {
    private lateinit var rootLayout: LinearLayout
    lateinit var titleView: TextView

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun initViews(context: Context?) {
        // Inflates with this.context, because the context parameter here is nullable.
        LayoutInflater.from(this.context).inflate(R.layout.common_item_main_single_text, this)
        rootLayout = findViewById(R.id.rootLayout)
        // titleView is public and lateinit, so callers can set its text directly once initViews
        // has run.
        titleView = findViewById(R.id.titleView)
    }

    /**
     * Matches while ignoring case: "center" or "right" picks that alignment, and any other value
     * falls back to left. For example, "Right" gives Gravity.RIGHT and "middle" gives
     * Gravity.LEFT.
     */
    fun setGravity(gravity: String) {
        val textGravity = if ("center".equals(gravity, ignoreCase = true)) {
            Gravity.CENTER
        } else if ("right".equals(gravity, ignoreCase = true)) {
            Gravity.RIGHT
        } else {
            Gravity.LEFT
        }
        titleView.gravity = textGravity
    }
}
