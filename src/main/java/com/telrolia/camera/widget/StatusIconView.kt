/*
 * Draws a round status icon of a fixed pixel size, chosen by iconType. Type 1 is a tinted disc
 * with a black stroked arc ending in a filled arrowhead. Type 2 is a white disc with a stroked
 * check mark. Any other type draws nothing. All geometry (centre, radius, stroke width, unit
 * length, arc bounds) is computed once in init from size. onDraw reuses the single paint and path,
 * changing style and colour between shapes.
 */
package com.telrolia.camera.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View

/**
 * 圆形状态图标（类型1为带箭头的弧线，类型2为对勾）
 */
@SuppressLint("ViewConstructor")
class StatusIconView(
    context: Context?,
    private val iconType: Int,
    private val size: Int
) : View(
    context
) {
    /**
     * These fields are filled by the init block at construction; their zero or null defaults are
     * never seen by onDraw.
     */
    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var unit = 0f
    private var paint: Paint? = null
    private var path: Path? = null
    private var arcBounds: RectF? = null
    private var strokeWidth = 0f
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //类型1：带箭头的弧线
        if (iconType == 1) {
            // The disc is drawn with FILL before the paint is switched to a black STROKE for the
            // arc that follows.
            paint?.run {
                isAntiAlias = true
                color = -287515428
                style = Paint.Style.FILL
                canvas.drawCircle(centerX, centerY, radius, this)
                color = Color.BLACK
                style = Paint.Style.STROKE
                this.strokeWidth = this@StatusIconView.strokeWidth
            }
            path?.run {
                paint?.let {
                    // For size 120 (unit 10, centre 60), the path runs from (58.57, 70) to (70,
                    // 70). It then arcs from the bottom of the bounds (60, 50, 80, 70)
                    // counter-clockwise through (80, 60) to (70, 50), and returns along the top to
                    // (50, 50).
                    moveTo(centerX - unit / 7, centerY + unit)
                    lineTo(centerX + unit, centerY + unit)
                    arcBounds?.run {
                        arcTo(this, 90f, -180f)
                    }
                    lineTo(centerX - unit, centerY - unit)
                    canvas.drawPath(
                        this, it
                    )
                    // The path is reset after the arc is drawn so that the filled triangle does
                    // not also fill the arc outline.
                    it.style = Paint.Style.FILL
                    reset()
                    //画箭头的三角形
                    moveTo(centerX - unit, (centerY - unit * 1.5).toFloat())
                    lineTo(centerX - unit, (centerY - unit / 2.3).toFloat())
                    lineTo((centerX - unit * 1.6).toFloat(), centerY - unit)
                    close()
                    canvas.drawPath(this, it)
                }
            }
        }
        if (iconType == 2) {
            //类型2：对勾
            paint?.run {
                val iconPaint = this
                path?.run {
                    iconPaint.isAntiAlias = true
                    iconPaint.color = Color.WHITE
                    iconPaint.style = Paint.Style.FILL
                    canvas.drawCircle(centerX, centerY, radius, iconPaint)
                    iconPaint.isAntiAlias = true
                    iconPaint.style = Paint.Style.STROKE
                    iconPaint.color = -16724992
                    iconPaint.strokeWidth = this@StatusIconView.strokeWidth
                    // For size 120, the outline runs (40, 60) → (54.34, 75.58) → (90, 45.88) →
                    // (54.34, 72.77) and then closes. This traces a narrow closed check shape that
                    // is stroked rather than filled.
                    moveTo(centerX - size / 6f, centerY)
                    lineTo(centerX - size / 21.2f, centerY + size / 7.7f)
                    lineTo(centerX + size / 4f, centerY - size / 8.5f)
                    lineTo(centerX - size / 21.2f, centerY + size / 9.4f)
                    close()
                    canvas.drawPath(this, iconPaint)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Whatever the parent's measure specs, the view ends up size by size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 强制正方形
        setMeasuredDimension(size, size)
    }

    companion object {}

    /**
     * This block runs after the property initializers declared above it. For size 120, the radius
     * is 60, the stroke is 2.4 and the unit is 10. The arc bounds span (60, 50) to (80, 70), in
     * the right half of the circle.
     */
    init {
        radius = size / 2.0f
        centerY = radius
        centerX = centerY
        paint = Paint()
        path = Path()
        strokeWidth = size / 50.0f
        unit = size / 12.0f
        val left = centerX
        val top = centerY - unit
        val right = left + 2 * unit
        val bottom = centerY + unit
        arcBounds = RectF(left, top, right, bottom)
    }
}
