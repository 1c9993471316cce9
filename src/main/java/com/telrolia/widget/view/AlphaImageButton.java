/*
 * ImageButton whose alpha drops while it is pressed or disabled: setEnabled and setPressed update
 * the view state, then hand it to an AlphaViewHelper.
 */
package com.telrolia.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * 按压或禁用时半透明的 ImageButton
 */
public class AlphaImageButton extends AppCompatImageButton {

    private AlphaViewHelper alphaViewHelper;

    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created lazily, so the helper's normal alpha is whatever alpha the view has at its first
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
