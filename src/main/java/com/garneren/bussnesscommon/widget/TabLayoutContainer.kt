/*
 * Card view whose content comes from the common_cell_tablayout_container layout; both constructors
 * only pass through to the base class.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

/**
 * 存放TabLayout的容器
 *
 */

class TabLayoutContainer : BaseCardView {

    constructor(context: Context)
            : super(context)

    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs)

    override fun initViews(context: Context) {
        // Because a root is given, this two-argument inflate attaches the layout's root to this
        // view.
        LayoutInflater.from(context).inflate(R.layout.common_cell_tablayout_container, this)
    }

}
