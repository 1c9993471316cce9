/*
 * Shows a count as text over a filled badge shape in the base_color_warn color. setBudgeNum stores
 * the count and sets the label, and onDraw paints the shape before the text. At zero no shape is
 * drawn and the label is empty.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.telrolia.ecloudbase.common.AppHelper;
import com.telrolia.zhfx.R;

/**
 * <pre>
 *     desc   : Budge TextView
 * </pre>
 */
public class BudgeTextView extends AppCompatTextView {
    private int budgeNum;
    private Paint paint;

    public BudgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(AppHelper.getApplication(), R.color.base_color_warn));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Counts 1 to 9 get a circle sized to the width and moved 2 px down; 10 and above get a
        // pill whose corner radius is half the height.
        if (budgeNum > 0) {
            if (budgeNum < 10) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2 + 2, getWidth() / 2, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                        getHeight() / 2, getHeight() / 2 + 2, paint);
            }
        }
        // Called last so the number is painted on top of the shape.
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applied only after XML inflation; it gives the pill horizontal room.
        setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4), 0, getResources().getDimensionPixelSize(R.dimen.dp_4), 0);
    }

    /**
     * set budge text view number
     */
    public void setBudgeNum(final int budgeNum) {
        // Negative counts are ignored and the previous value is kept. Examples: 0 clears the text,
        // 5 shows "5", 98 shows "98", and 99 or more shows "99+".
        if (budgeNum < 0) {
            return;
        }
        this.budgeNum = budgeNum;
        if (budgeNum == 0) {
            setText(null);
        } else if (budgeNum < 99) {
            setText(budgeNum + "");
        } else {
            setText("99+");
        }
    }
}
