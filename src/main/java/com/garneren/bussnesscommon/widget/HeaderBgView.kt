/*
 * Card view for the top of a screen that holds an icon, a title and a background image, looked up
 * from the common_header_bg_view layout in initViews.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

/**
 * Desc:通用界面顶端
 *
 */


class HeaderBgView : BaseCardView {

    /**
     * lateinit with private setters: outside code may read and style these views, but only
     * initViews assigns them, and reading them earlier throws.
     */
    lateinit var icon: ImageView
        private set
    lateinit var title: TextView
        private set
    lateinit var bg: ImageView
        private set

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun initViews(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.common_header_bg_view, this)
        icon = findViewById(R.id.iv_icon)
        title = findViewById(R.id.tv_title)
        bg = findViewById(R.id.iv_bg)
    }
}
