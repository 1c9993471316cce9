/*
 * Shows a short name inside a filled circle whose color is set directly or chosen from a sex
 * value. onMeasure makes the view square from its width. onDraw paints the circle, then shrinks
 * the text size until the text fits before letting the TextView draw it.
 */
package com.telrolia.ecloudbase.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.telrolia.ecloudbase.R;

/**
 * 带背景色的文字
 */
public class CircleNameTextView extends AppCompatTextView {

    /**
     * Fill for the circle; setBackgroundColor and setSexText change its color instead of the
     * view's background.
     */
    private Paint circlePaint;

    public CircleNameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CircleNameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(ContextCompat.getColor(context, R.color.base_color_male));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, circlePaint);
        // The available text width is the width minus horizontal padding and a further 10px; with
        // width 100 and padding 10 on each side, that is 70px.
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 10;
        if (viewWidth <= 0) {
            return;
        }
        TextPaint textPaint = new TextPaint(getPaint());
        float textSize = textPaint.getTextSize();
        // Shrinks one pixel at a time on a copy of the paint, so the view's own paint is untouched
        // until setTextSize applies the final size.
        while (textPaint.measureText(getText() + "") > viewWidth) {
            textPaint.setTextSize(--textSize);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by the exact width spec, making the view square with a side
        // equal to the width the parent allows.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int widthSize = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = widthSize;
        super.onMeasure(widthSize, heightSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /**
     * Null or empty input leaves the text unchanged. Names of three or more characters keep only
     * their last two, so "ABCD" becomes "CD".
     */
    public void setOriText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() < 3) {
            setText(text);
        } else {
            setText(text.substring(text.length() - 2, text.length()));
        }
    }

    /**
     * Only "女" selects the female color; anything else, including null, gets the male color.
     */
    public void setSexText(String sex) {
        if (!TextUtils.isEmpty(sex) && "女".equals(sex)) {
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.base_color_female));
        } else {
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.base_color_male));
        }
        invalidate();
    }
}
