/*
 * Side label built on a text view, with a rounded background in a stored color and an optional
 * icon left of the text. Padding and corner radius scale with GenericInspect.density. As with the
 * color, setMLabelBackground only stores the value, and reDraw applies it. Clicks are forwarded to
 * OnLabelClickListener with the label itself.
 */
package com.telrolia.inspectpage.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.telrolia.inspectbase.GenericInspect

/**
 * 巡查页面左侧的功能标签：圆角底色、可选图标和文字，点击回调 OnLabelClickListener
 */
class LabelView(context: Context) : AppCompatTextView(context) {

    interface OnLabelClickListener {
        fun onClick(labelView: LabelView)
    }

    private var labelBackground = Color.WHITE

    init {
        gravity = Gravity.CENTER_VERTICAL
        // For example, density 2.0 gives 16 px of padding on each side and 8 px between icon and
        // text.
        val padding = (GenericInspect.density * 8).toInt()
        setPadding(padding, padding, padding, padding)
        compoundDrawablePadding = padding / 2
    }

    fun setMLabelText(text: String?) {
        this.text = text
    }

    fun setMLabelTextSize(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setMLabelTextColor(color: Int) {
        setTextColor(color)
    }

    fun setMLabelBackground(color: Int) {
        labelBackground = color
    }

    fun setMLabelIcon(bitmap: Bitmap) {
        setCompoundDrawablesWithIntrinsicBounds(BitmapDrawable(resources, bitmap), null, null, null)
    }

    fun setOnShortClickListener(listener: OnLabelClickListener) {
        // Goes through setOnClickListener, so each call replaces the previous listener.
        setOnClickListener { listener.onClick(this) }
    }

    fun reDraw() {
        background = GradientDrawable().apply {
            // A density of 2.0 gives 8 px corners.
            cornerRadius = GenericInspect.density * 4
            setColor(labelBackground)
        }
        invalidate()
    }
}
