package com.telrolia.widget.view;

import android.view.View;

/**
 * 按压 / 禁用时降低 View 的 alpha，松开 / 启用后恢复
 */
public class AlphaViewHelper {

    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    private final View target;

    /**
     * The alpha the view had when the helper was made; it comes back once the view is released
     * and enabled.
     */
    private final float normalAlpha;

    private boolean changeAlphaWhenPress = true;

    public AlphaViewHelper(View target) {
        this.target = target;
        this.normalAlpha = target.getAlpha();
    }

    public void onPressedChanged(View current, boolean pressed) {
        // A disabled view keeps the disabled alpha whatever its pressed state.
        if (!current.isEnabled()) {
            current.setAlpha(DISABLED_ALPHA);
        } else if (changeAlphaWhenPress && pressed) {
            current.setAlpha(PRESSED_ALPHA);
        } else {
            current.setAlpha(normalAlpha);
        }
    }

    public void onEnabledChanged(View current, boolean enabled) {
        current.setAlpha(enabled ? normalAlpha : DISABLED_ALPHA);
    }

    /**
     * 设置在 setPressed 时，是否要改变 alpha
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
        onPressedChanged(target, target.isPressed());
    }
}
