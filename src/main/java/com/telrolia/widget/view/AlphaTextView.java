/*
 * TextView whose alpha drops while it is pressed or disabled, through an AlphaViewHelper that
 * setEnabled and setPressed feed after updating the view state.
 */
package com.telrolia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 按压或禁用时半透明的 TextView
 */
public class AlphaTextView extends AppCompatTextView {

    private AlphaViewHelper alphaViewHelper;

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lazy, so the normal alpha is the one the view has when this first runs.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
    }

    /**
     * 设置在{@link #setPressed(boolean)} 时，是否要改变 alpha
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        // The helper reapplies the current pressed state, so turning this off while pressed
        // restores the normal alpha at once.
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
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
}
