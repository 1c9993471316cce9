/*
 * Draws a dark rounded tip box with a small downward-pointing triangle under it and one line of
 * white text inside. The constructor measures the text once to fix contentWidth and contentHeight.
 * onMeasure reports those sizes for wrap_content dimensions, and onDraw paints the triangle, box
 * and text from the same fields. Nothing is drawn until setTriangleX supplies a non-zero x for the
 * triangle tip, measured from this view's left edge.
 */
package com.telrolia.module_login.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.telrolia.module_login.R;
import com.telrolia.util.DensityUtil;

public class PolicyTipsView extends View {
    private String tips = "请先勾选同意再开启";
    private Paint bgPaint;
    private Paint textPaint;
    /**
     * Text width plus one padding on each side, in pixels.
     */
    private int contentWidth = 0;// 内容区域宽度
    /**
     * Text height plus the triangle height plus padding above and below; the box uses all of it
     * except the bottom triangleSize.
     */
    private int contentHeight = 0;// 内容区域高度
    private float triangleSize;// 三角形的大小（上边长、两边高）
    private int padding = 0;// 左右上下内边距
    /**
     * A value of 0 means unset and suppresses all drawing.
     */
    private float triangleX; // 三角开口处顶点的x坐标

    public PolicyTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Sizes depend on the text paint, so they are computed only after both paints are set up. With
     * padding and triangleSize both 12 px and a font height of 47 px, contentHeight is 47 + 12 +
     * 24 = 83. A text width of 360 px gives contentWidth 360 + 24 = 384.
     */
    private void initView() {
        // 默认三角形高度
        triangleSize = DensityUtil.dp2px(getContext(), 6.0F);
        // 默认的左右、上下内边距
        padding = DensityUtil.dp2px(getContext(), 6.0F);
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);// 开启抗锯齿
        bgPaint.setColor(ContextCompat.getColor(getContext(), R.color.login_color_black));// 设置颜色
        bgPaint.setStyle(Paint.Style.FILL);// 样式为填充
        // Copying bgPaint carries over anti-aliasing and fill style, so only text size and colour
        // change. The size 40 is raw pixels, not scaled.
        textPaint = new Paint(bgPaint);
        textPaint.setTextSize(40);
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_color_white));
        // 设置初始化的宽、高
        contentHeight = (int) (getTextHeight(textPaint) + triangleSize + padding * 2);
        contentWidth = (int) getTextWidth(textPaint, tips) + padding * 2;
    }

    private void setTips(String tips) {
        this.tips = tips;
        // Both sizes are recomputed, but only invalidate follows, so the size onMeasure reports
        // changes only after a later layout pass.
        contentHeight = (int) (getTextHeight(textPaint) + triangleSize + padding * 2);
        contentWidth = (int) getTextWidth(textPaint, this.tips) + padding * 2;
        invalidate();
    }

    /**
     * 根据Paint测量文字的高度
     *
     * @param textPaint 画笔
     **/
    public float getTextHeight(Paint textPaint) {
        // Ascent is negative, so descent minus ascent spans the font's full glyph range, whatever
        // text is drawn.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * 测量文字的宽度
     *
     * @param textPaint 画笔
     * @param text      文字
     **/
    public float getTextWidth(Paint textPaint, String text) {
        return textPaint.measureText(text);
    }

    /**
     * The triangle is painted first, then the rounded box from the top down to contentHeight -
     * triangleSize, so the triangle's base meets the box's bottom edge. The text baseline sits at
     * the font height plus half the padding from the top, one padding in from the left.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        // Without a triangle position nothing is drawn, not even the box.
        if (triangleX == 0) {
            return;
        }

        Path path = new Path();
        // The tip is at the very bottom. The base is triangleSize wide, centred on triangleX, one
        // triangleSize higher.
        path.moveTo(triangleX, contentHeight);
        path.lineTo(triangleX - triangleSize / 2f, contentHeight - triangleSize);
        path.lineTo(triangleX + triangleSize / 2f, contentHeight - triangleSize);
        path.close();
        canvas.drawPath(path, bgPaint);

        // 内容区域
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = contentWidth;
        rect.bottom = contentHeight - triangleSize;
        // Corner radius is a fixed 10 px on both axes.
        canvas.drawRoundRect(rect, 10, 10, bgPaint);

        // 绘制文字
        canvas.drawText(tips, padding + 0, getTextHeight(textPaint) + padding / 2,
                textPaint);
    }

    /**
     * Only wrap_content dimensions are replaced by the content size; the other dimension keeps its
     * spec size. When neither dimension is wrap_content, the size set by super.onMeasure stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(contentWidth, contentHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(contentWidth, heightSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSize, contentHeight);
        }
    }

    public void setBgColor(int color) {
        if (bgPaint != null) {
            bgPaint.setColor(color);
        }
        invalidate();
    }

    public void setTextColor(int color) {
        if (textPaint != null) {
            textPaint.setColor(color);
        }
        invalidate();
    }

    public void setTextSize(float textSize) {
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
        invalidate();
    }

    /**
     * No invalidate here, so a new value shows only on the next redraw, such as one caused by a
     * setter above.
     */
    public void setTriangleX(float triangleX) {
        this.triangleX = triangleX;
    }
}
