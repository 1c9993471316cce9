/*
 * Custom view that fills a right triangle in its bottom-right corner, using an anti-aliased paint
 * that is white by default. Each side given as wrap_content measures to 15 dp. Alpha and color can
 * be changed at runtime, and each change triggers a redraw.
 */
package com.telrolia.imgsel.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.util.DensityUtil;

/**
 * 绘制右下角三角形
 *
 */
public class RightBottomTriAngleView extends View {

    private Paint paint;
    private int triangleWidth = 0;
    private int triangleHeight = 0;
    private int triangleColor = Color.WHITE;

    public RightBottomTriAngleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(triangleColor);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        triangleWidth = triangleHeight = DensityUtil.dp2px(getContext(), 15f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path path = new Path();
        // Vertices are (w, h/3), (w - 2h/3, h) and (w, h), so both legs span two thirds of the
        // height; for h = 30 px they are (w, 10), (w - 20, 30) and (w, 30). Integer division
        // rounds down.
        path.moveTo(getWidth(), getHeight() / 3);
        path.lineTo(getWidth() - getHeight() * 2 / 3, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // When neither side is wrap_content, the size from super.onMeasure stands.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(triangleWidth, triangleHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(triangleWidth, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, triangleHeight);
        }
    }

    /**
     * 设置三角形透明度
     *
     * @param alpha 透明度(0~255)
     */
    public void setTriangleAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    /**
     * 设置三角形颜色
     *
     * @param color 颜色
     */
    public void setTriangleColor(int color) {
        triangleColor = color;
        // Paint.setColor also replaces the alpha with the color's own, so an earlier
        // setTriangleAlpha is lost.
        paint.setColor(triangleColor);
        invalidate();
    }
}
