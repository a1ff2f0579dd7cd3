/*
 * Card view whose whole content comes from the common_cell_enterprise_info layout; its
 * constructors only pass through to the base class.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

class EnterpriseInfoView : BaseCardView {
    constructor(context: Context):super(context){
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun initViews(context: Context) {
        // attachToRoot is true, so the layout's root becomes a child of this view.
        LayoutInflater.from(context).inflate(R.layout.common_cell_enterprise_info,this,true)
    }
}
