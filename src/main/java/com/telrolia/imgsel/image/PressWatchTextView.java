/*
 * Text view that reports each change of its pressed state to one optional listener, called after
 * the superclass has applied the state; the folder label uses it to dim its triangle while
 * touched.
 */
package com.telrolia.imgsel.image;

import android.content.Context;
import android.util.AttributeSet;

import com.telrolia.widget.view.AlphaTextView;

/**
 * 带有按压监听的TextView
 */
public class PressWatchTextView extends AlphaTextView {

    private OnPressWatchListener listener;

    public PressWatchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPressWatchListener(OnPressWatchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (listener != null) {
            listener.onPressedChanged(pressed);
        }
    }

    public interface OnPressWatchListener {
        void onPressedChanged(boolean pressed);
    }
}
