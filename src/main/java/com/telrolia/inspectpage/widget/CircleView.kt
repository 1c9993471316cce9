/*
 * Round button built on a text view, with an oval background in a stored color, an optional icon
 * above centered text and its own touch handling. The color setter only stores the value, so
 * reDraw must run afterwards for the circle to show it. isLongTouch picks the touch path. With it
 * off, each release calls the click listener. With it on, a press starts a delayed Runnable that
 * marks the hold finished, and a release or cancel withdraws it.
 */
package com.telrolia.inspectpage.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 圆形按钮：圆形底色、居中图标和文字。isLongTouch 为 true 时需要长按 [LONG_TOUCH_MILLIS] 才触发
 * OnLongListener.onLongFinish，否则点击触发 setClickListener 设置的监听。
 */
class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnLongListener {
        fun onLongFinish(view: View)
        fun onLongStart(view: View)
        fun onLongActionUp(view: View)
    }

    /**
     * Read separately on ACTION_DOWN and ACTION_UP, so changing it during a press mixes the two
     * paths.
     */
    var isLongTouch = false

    private var onLongListener: OnLongListener? = null
    private var clickListener: OnClickListener? = null
    private var circleColor = Color.GRAY
    /**
     * Reset on every press and set only by longFinishAction, so a release after a completed hold
     * does not also report onLongActionUp.
     */
    private var longFinished = false
    private val longFinishAction = Runnable {
        longFinished = true
        onLongListener?.onLongFinish(this)
    }

    init {
        gravity = Gravity.CENTER
        isClickable = true
    }

    /**
     * Takes effect only on the next reDraw.
     */
    fun setCircleBackground(color: Int) {
        circleColor = color
    }

    /**
     * Placed as the top compound drawable, so the icon sits above the text.
     */
    fun setCircleSrc(bitmap: Bitmap) {
        val icon = BitmapDrawable(resources, bitmap)
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
    }

    fun setCircleText(text: String) {
        this.text = text
    }

    fun setCircleTextColor(color: Int) {
        setTextColor(color)
    }

    /**
     * The size is taken as raw pixels, not sp.
     */
    fun setCircleTextSize(size: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setOnLongListener(listener: OnLongListener?) {
        onLongListener = listener
    }

    fun setClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun reDraw() {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(circleColor)
        }
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                longFinished = false
                if (isLongTouch) {
                    onLongListener?.onLongStart(this)
                    // For example, a release at 600 ms removes the pending action and reports
                    // onLongActionUp. A release at 1200 ms comes after onLongFinish ran at 1000
                    // ms, so nothing more is reported.
                    postDelayed(longFinishAction, LONG_TOUCH_MILLIS)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isLongTouch) {
                    removeCallbacks(longFinishAction)
                    if (!longFinished) onLongListener?.onLongActionUp(this)
                } else {
                    // Fires on every ACTION_UP of a plain press, wherever the finger lifts,
                    // because the position is not checked.
                    clickListener?.onClick(this)
                }
            }
            // A cancelled hold only withdraws the pending finish and reports nothing to the
            // listener.
            MotionEvent.ACTION_CANCEL -> removeCallbacks(longFinishAction)
        }
        // super.onTouchEvent is never called, so the View's own click handling and any listener
        // set through setOnClickListener do not run. Returning true keeps the rest of each gesture
        // coming here.
        return true
    }

    companion object {
        const val LONG_TOUCH_MILLIS = 1000L
    }
}
