/*
 * A clickable login button that inflates a layout with a text label and a loading row, and
 * switches between ready, loading and locked states. Each state method sets the visibility of the
 * label and the loading row, then sets enabled and pressed. The overridden setEnabled and
 * setPressed pass every change on to an AlphaViewHelper, which is created on first use and changes
 * the view's alpha. The label text comes from the btnText attribute and falls back to a built-in
 * default.
 */
package com.telrolia.module_login.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrolia.module_login.R;
import com.telrolia.widget.view.AlphaViewHelper;

public class LoginLayout extends FrameLayout {
    public LoginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        //使该控件可以点击
        setClickable(true);
        // With attachToRoot true, inflate returns this layout itself, so the lookup through v
        // searches the whole widget.
        View v = LayoutInflater.from(context).inflate(R.layout.login_view_login, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.loginLayout);
        String tx = ta.getString(R.styleable.loginLayout_btnText);
        ta.recycle();
        TextView tv = v.findViewById(R.id.tvParpareLogin);
        // getString returns null when btnText is absent, and then the default label is used.
        tv.setText(tx == null ? "登录" : tx);
    }

    /**
     * Null until getAlphaViewHelper first runs; always read it through that method.
     */
    private AlphaViewHelper alphaViewHelper;

    private AlphaViewHelper getAlphaViewHelper() {
        if (this.alphaViewHelper == null) {
            this.alphaViewHelper = new AlphaViewHelper(this);
        }

        return this.alphaViewHelper;
    }

    /**
     * Disabled stops clicks while loading, and pressed keeps the pressed alpha look in place.
     */
    public void showLoading() {
        findViewById(R.id.tvParpareLogin).setVisibility(GONE);
        findViewById(R.id.llLogining).setVisibility(VISIBLE);

        setEnabled(false);
        setPressed(true);
    }

    /**
     * Undoes both showLoading and showLoadingLocked: the label comes back, the loading row goes,
     * and the button is clickable again.
     */
    public void showReady() {
        findViewById(R.id.tvParpareLogin).setVisibility(VISIBLE);
        findViewById(R.id.llLogining).setVisibility(GONE);

        setEnabled(true);
        setPressed(false);
    }

    /**
     * Shows the normal label but stays disabled and pressed, so it looks and acts like loading
     * without showing the loading row.
     */
    public void showLoadingLocked() {
        findViewById(R.id.tvParpareLogin).setVisibility(VISIBLE);
        findViewById(R.id.llLogining).setVisibility(GONE);

        setEnabled(false);
        setPressed(true);
    }

    /**
     * 设置在{@link #setPressed(boolean)} 时，是否要改变 alpha
     */
    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        getAlphaViewHelper().setChangeAlphaWhenPress(changeAlphaWhenPress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The view state is updated first, and the helper then adjusts alpha for the new enabled
        // value.
        super.setEnabled(enabled);
        getAlphaViewHelper().onEnabledChanged(this, enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        getAlphaViewHelper().onPressedChanged(this, pressed);
    }
}
