/*
 * Card header with an icon, a title, a description, an arrow icon, a content block and a
 * partition, all found in the inflated common_cell_card_header_img layout. initViews fills the
 * view references. Callers then set content through the public icon and text views, and use the
 * setters to show or hide the content block and partition. The references stay null until
 * initViews runs, so before then the setters change nothing.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

/**
 * Desc: tangram 卡片的头部 带icon的
 *
 */

class CardHeaderWithImgView : BaseCardView {
    /**
     * Public getters with private setters: only initViews assigns these views.
     */
    var iconView: ImageView? = null
        private set

    var arrowIconView: ImageView? = null
        private set

    var titleView: TextView? = null
        private set

    var descView: TextView? = null
        private set
    private var partitionView: View? = null

    private var contentView: View? = null

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun initViews(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.common_cell_card_header_img, this)
        contentView = findViewById(R.id.contentView)
        // A missing id or a view of another type makes this cast throw.
        iconView = findViewById<View>(R.id.iconView) as ImageView
        partitionView = findViewById(R.id.partitionView)
        arrowIconView = findViewById<View>(R.id.arrowIconView) as ImageView
        titleView = findViewById<View>(R.id.titleView) as TextView
        descView = findViewById<View>(R.id.descView) as TextView
    }

    /**
     * Shows the content block, or hides it with GONE so it takes no layout space.
     */
    fun setContentVisible(visible: Boolean) {
        if (contentView != null) {
            val target = if (visible)
                View.VISIBLE
            else
                View.GONE
            // Visibility is written only when it differs, so repeated calls with the same value
            // set nothing.
            if (contentView!!.visibility != target) {
                contentView!!.visibility = target
            }
        }
    }

    fun setPartitionColor(color: Int) {
        partitionView?.setBackgroundColor(color)
    }

    /**
     * Works like setContentVisible but for the partition view, which stays private and is reached
     * only through these setters.
     */
    fun setPartitionVisible(visible: Boolean) {
        if (partitionView != null) {
            val target = if (visible)
                View.VISIBLE
            else
                View.GONE
            if (partitionView!!.visibility != target) {
                partitionView!!.visibility = target
            }
        }
    }
}
