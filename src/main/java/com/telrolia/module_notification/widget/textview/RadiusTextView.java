/*
 * Text view that paints a filled pill-shaped background behind its text. onDraw fills a rounded
 * rectangle over the whole view, with a corner radius of half its height, and then lets the normal
 * text drawing run on top. The fill starts as the theme color. setBgColor replaces that color and
 * asks for a redraw.
 */
package com.telrolia.module_notification.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.telrolia.ecloudbase.R;

public class RadiusTextView extends AppCompatTextView {

    private Paint paint;

    public RadiusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height using integer division, for example 20px for a 41px-tall
        // view. The ends are semicircles when the width is at least the height. The background is
        // drawn before super so the text appears above it.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getHeight() / 2, getHeight() / 2, paint);
        super.onDraw(canvas);
    }

    public void setBgColor(int bgColor) {
        // Changes the existing paint in place and invalidates the view, so the next onDraw uses
        // the new color.
        this.paint.setColor(bgColor);
        this.invalidate();
    }
}
