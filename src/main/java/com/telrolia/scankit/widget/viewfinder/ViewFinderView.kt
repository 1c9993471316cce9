/*
 * Draws a dark mask around a centred square, then corner marks and a scan line in one colour. It
 * then asks to be redrawn about every 16 ms, which animates the line. onDraw recomputes the frame
 * from the view's current size on every pass, and scanLineTop carries the line's position from one
 * pass to the next.
 */
package com.telrolia.scankit.widget.viewfinder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.telrolia.scankit.R

/**
 * 扫码取景框：框外半透明遮罩，四角标记与上下移动的扫描线
 */
class ViewFinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val frame = Rect()
    private var scanLineColor = Color.parseColor("#4ea8ec")
    private var scanLineTop = 0

    /**
     * 设置扫描线及四角颜色
     */
    fun setScanLineColor(color: Int) {
        scanLineColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The frame is a centred square of dp_300, the same box the scanner reads.
        val frameSize = resources.getDimensionPixelSize(R.dimen.dp_300)
        frame.left = (width - frameSize) / 2
        frame.top = (height - frameSize) / 2
        frame.right = frame.left + frameSize
        frame.bottom = frame.top + frameSize

        paint.style = Paint.Style.FILL
        // ARGB black with alpha 0x60 (96 of 255), so the camera preview shows through dimmed.
        paint.color = 0x60000000
        // Four rectangles cover the top band, the strips left and right of the frame, and the
        // bottom band, leaving the frame itself unmasked.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), paint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), paint)

        paint.color = scanLineColor
        // With a 300 px frame, each corner mark is 25 px long and 5 px thick; the scan line is
        // half that thickness.
        val cornerLength = frameSize / 12f
        val cornerWidth = cornerLength / 5f
        val l = frame.left.toFloat()
        val t = frame.top.toFloat()
        val r = frame.right.toFloat()
        val b = frame.bottom.toFloat()
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, paint)
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, paint)
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, paint)
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, paint)
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, paint)
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, paint)
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, paint)
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, paint)

        // The scan line moves down the frame and starts again at the top.
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - cornerWidth) {
            scanLineTop = frame.top
        }
        canvas.drawRect(l + cornerWidth, scanLineTop.toFloat(), r - cornerWidth, scanLineTop + cornerWidth / 2, paint)
        // The step is frameSize/100 in whole pixels, at least 1. With 300 px that is 3 px a pass,
        // so the line is drawn 99 times (about 1.6 s) before it restarts.
        scanLineTop += (frameSize / 100).coerceAtLeast(1)
        // Each draw posts the next invalidate, so the animation keeps running for as long as the
        // view keeps being drawn.
        postInvalidateDelayed(16L, frame.left, frame.top, frame.right, frame.bottom)
    }
}
