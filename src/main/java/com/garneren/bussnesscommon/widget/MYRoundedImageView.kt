/*
 * Card view that wraps one RoundedImageView, which fills the width, fits its height to the image
 * and rounds its corners by 10.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.garneren.lib.widget.tangram.BaseCardView

class MYRoundedImageView : BaseCardView {

    lateinit var imageView: RoundedImageView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context) {
        imageView = RoundedImageView(context)
        // With adjustViewBounds and a WRAP_CONTENT height, the view takes a height that keeps the
        // image's aspect ratio, and FIT_XY then stretches the image to those bounds.
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.cornerRadius = 10f
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
