/*
 * Button whose alpha drops while it is pressed or disabled: setEnabled and setPressed update the
 * view state first, then pass the new state to an AlphaViewHelper.
 */
package com.telrolia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 按压或禁用时半透明的 Button
 */
public class AlphaButton extends AppCompatButton {

    private AlphaViewHelper alphaViewHelper;

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Made on first use, so the alpha restored later is the one the view has at its first
     * setEnabled or setPressed call.
     */
    private AlphaViewHelper getAlphaViewHelper() {
        if (alphaViewHelper == null) {
            alphaViewHelper = new AlphaViewHelper(this);
        }
        return alphaViewHelper;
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
