package com.telrolia.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public interface OnKeyboardChangeListener {
        /**
         * @param height the keyboard height in pixels
         */
        void onKeyboardShow(int height);

        /**
         * @param height the height the keyboard had while it was shown
         */
        void onKeyboardHide(int height);
    }

    /**
     * Watches the activity's visible frame: when more than a quarter of the window is covered at
     * the bottom, the keyboard counts as shown. Each change is reported once.
     */
    public static void setKeyboardListener(Activity activity, final OnKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                int rootHeight = decorView.getRootView().getHeight();
                int covered = rootHeight - frame.bottom;
                if (covered > rootHeight / 4) {
                    if (keyboardHeight != covered) {
                        keyboardHeight = covered;
                        listener.onKeyboardShow(covered);
                    }
                } else if (keyboardHeight != 0) {
                    int height = keyboardHeight;
                    keyboardHeight = 0;
                    listener.onKeyboardHide(height);
                }
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
