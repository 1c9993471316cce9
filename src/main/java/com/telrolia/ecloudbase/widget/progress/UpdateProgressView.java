/*
 * Draws a pill-shaped button that either shows a fixed label over a solid fill, or a partial
 * horizontal fill with a percentage. setProgress and setStatus change the mode and request a
 * redraw. onDraw paints the rounded background first and then the fill, which the SRC_IN transfer
 * mode clips to that background. setStatus also toggles the enabled state, and enabled and pressed
 * changes are forwarded to an AlphaViewHelper.
 */
package com.telrolia.ecloudbase.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.telrolia.ecloudbase.R;
import com.telrolia.util.DensityUtil;
import com.telrolia.widget.view.AlphaViewHelper;

public class UpdateProgressView extends View {

    /**
     * Mode values compared against status: statusText draws the label over a full fill, and
     * statusProgress draws a partial fill with a percentage.
     */
    public static int statusText = 1;
    public static int statusProgress = 2;

    private AlphaViewHelper alphaViewHelper;

    private int status = statusText;

    /**
     * Percent complete, 0 to 100; setProgress ignores anything outside that range.
     */
    private int progress;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint textPaint;

    /**
     * Size used for wrap_content dimensions, set to 200dp by 40dp in initPaints.
     */
    private int defaultWidth = 0;
    private int defaultHeight = 0;

    private String text;

    public UpdateProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        defaultWidth = DensityUtil.dp2px(context, 200.0F);
        defaultHeight = DensityUtil.dp2px(context, 40.0F);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.base_color_dialog_update_progress_bg));
        //填充
        backgroundPaint.setStyle(Paint.Style.FILL);

        // Copied from backgroundPaint so it keeps anti-aliasing and the fill style. SRC_IN makes
        // it paint only where the rounded background already has pixels, which gives the fill
        // rounded ends.
        progressPaint = new Paint(backgroundPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //文本
        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(context, R.color.base_color_white));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.base_text_size_small));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // A software layer gives the view its own offscreen bitmap, so SRC_IN composes against
        // this view's background rather than against whatever lies beneath it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        text = context.getResources().getString(R.string.base_dialog_update_now);
    }

    /**
     * Created on first use by setEnabled or setPressed.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centers the text vertically. top is negative and bottom positive relative to the
        // baseline, so (height - top - bottom) / 2 puts the middle of the glyph box on the view's
        // middle; for height 40, top -20 and bottom 5 the baseline lands at (40 + 20 - 5) / 2 =
        // 27.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        //textview绘制文字的原点
        int baseLineY = (int) ((getHeight() - top - bottom) / 2);

        // A corner radius of half the height turns the rectangle into a pill.
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getHeight() / 2, getHeight() / 2, backgroundPaint);

        // In text mode the fill spans the whole width, so the label sits on a solid theme color.
        if (status == statusText) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), progressPaint);
            canvas.drawText(text, getWidth() / 2, baseLineY, textPaint);
        } else if (status == statusProgress) {
            // The fill width is proportional to progress; at 45 on a 200px-wide view it reaches
            // 90px.
            canvas.drawRect(0, 0, getWidth() * (progress / 100F), getHeight(), progressPaint);
            canvas.drawText(progress + "%", getWidth() / 2, baseLineY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightSpecSize) {
        super.onMeasure(widthMeasureSpec, heightSpecSize);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);//得到模式
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);//得到尺寸

        int heightSpecMode = MeasureSpec.getMode(heightSpecSize);
        int heightSpecSizeSize = MeasureSpec.getSize(heightSpecSize);
        // Only wrap_content sides are replaced by the defaults; when neither side is wrap_content,
        // the size set by super.onMeasure stands.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(defaultWidth, heightSpecSizeSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSpecSize, defaultHeight);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }

    /**
     * A valid value also switches to progress mode, but unlike setStatus it leaves the enabled
     * state unchanged.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= 100) {
            status = statusProgress;
            this.progress = progress;
            invalidate();
        }
    }

    /**
     * Text mode enables the view and progress mode disables it. Any other value is stored as
     * given, and onDraw then paints only the background.
     */
    public void setStatus(int status) {
        this.status = status;
        if (this.status == statusText) {
            setEnabled(true);
        } else if (this.status == statusProgress) {
            setEnabled(false);
        }
        invalidate();
    }

    /**
     * No invalidate follows, so the new label appears on the next redraw.
     */
    public void setText(String text) {
        this.text = text;
    }
}
