/*
 * Draws a white downward-pointing chevron inside a square view whose side is given in pixels. The
 * size constructor derives the stroke width and centre from that side and creates the paint and
 * path. onDraw adds the three chevron points to the path and strokes it. The one-argument
 * constructor leaves size at 0 and paint and path null, so such a view measures as 0×0 and draws
 * nothing.
 */
package com.telrolia.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View

/**
 * 画下箭头
 */
class ArrowView : View {

    private var size = 0
    private var centerX = 0
    private var centerY = 0
    private var strokeWidth = 0f
    private var paint: Paint? = null
    private var path: Path? = null

    constructor(context: Context?) : super(context)
    /**
     * The stroke width is one fifteenth of the side, so the stroke scales with the view; for
     * example, size 60 gives a 4px stroke.
     */
    constructor(context: Context?, size: Int) : this(context) {
        this.size = size
        centerY = size / 2
        centerX = size / 2
        strokeWidth = size / 15.0f
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.color = Color.WHITE
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeWidth = strokeWidth
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path?.run {
            // For size 60 (integer size / 4 = 15, stroke 4): the points are (4, 17), (30, 43) and
            // (56, 17), which is a V whose tips sit half a stroke inside the edges.
            moveTo(strokeWidth, size / 4 + strokeWidth / 2)
            lineTo(
                centerX.toFloat(),
                size / 4 + centerY - strokeWidth / 2
            )
            lineTo(
                size - strokeWidth,
                size / 4 + strokeWidth / 2
            )
            paint?.let {
                canvas.drawPath(this, it)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so the view is always exactly size by size pixels.
        setMeasuredDimension(size, size)
    }
}
