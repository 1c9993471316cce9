/*
 * Draws a square focus frame that is one third of the screen width on each side. It draws an
 * outline plus four short tick marks that run in from the middle of each edge. The screen width is
 * read lazily from the application context's DisplayMetrics. onMeasure sets the centre and
 * half-size that onDraw uses, so the frame geometry exists only after the first measure pass.
 */
package com.telrolia.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View

/**
 * 聚焦框控件
 */
class FocusView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {

    /**
     * The lazy value is forced right away by the size calculation in init, so the metrics are read
     * once, during construction.
     */
    private val displayMetricsLazy: Lazy<DisplayMetrics?> =
        lazy(DisplayMetricsProvider(context))
    private val displayMetrics: DisplayMetrics?
        get() = displayMetricsLazy.value

    //大小
    private val size: Int

    //画笔
    private val paint: Paint = Paint()

    //View的中心坐标
    private var centerX = 0
    private var centerY = 0

    //框的宽(高)度的一半
    private var halfSize = 0

    init {
        // A 1080px-wide screen gives size 360. If the context or its metrics are null, 1080 is
        // assumed.
        size = (displayMetrics?.widthPixels ?: 1080) / 3
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = -300503530
        paint.strokeWidth = 4f
        paint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //画显示焦点的框
        canvas.drawRect(
            (centerX - halfSize).toFloat(), (centerY - halfSize).toFloat(),
            (centerX + halfSize).toFloat(), (centerY + halfSize).toFloat(), paint
        )
        //画框内辅助线
        canvas.drawLine(
            2f, (height / 2).toFloat(), (size / 10).toFloat(),
            (height / 2).toFloat(), paint
        )
        canvas.drawLine(
            (width - 2).toFloat(),
            (height / 2).toFloat(), (width - size / 10).toFloat(),
            (height / 2).toFloat(), paint
        )
        canvas.drawLine(
            (width / 2).toFloat(), 2f, (width / 2).toFloat(),
            (size / 10).toFloat(), paint
        )
        canvas.drawLine(
            (width / 2).toFloat(),
            (height - 2).toFloat(), (width / 2).toFloat(),
            (height - size / 10).toFloat(), paint
        )
    }

    /**
     * 重新测量 View 大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure is called first and then overridden, so the final dimensions are always
        // size by size whatever the parent allows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 强制正方形
        centerX = (size / 2.0).toInt()
        centerY = (size / 2.0).toInt()
        halfSize = (size / 2.0).toInt() - 2
        setMeasuredDimension(size, size)
    }

    /**
     * This is passed to lazy as a Function0 so that the metrics lookup runs only when first read.
     * Any null along the context chain yields null.
     */
    private class DisplayMetricsProvider(
        private val context: Context?
    ) : Function0<DisplayMetrics?> {

        override fun invoke(): DisplayMetrics? {
            return context
                ?.applicationContext
                ?.resources
                ?.displayMetrics
        }

    }

}
