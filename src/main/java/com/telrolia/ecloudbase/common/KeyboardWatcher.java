/*
 * Detects when the soft keyboard shows, hides or changes height for a target view. It listens to
 * layout changes of the view's root and compares the root's height with the window's visible
 * frame. The fields carry state from one layout pass to the next, so the callback fires only when
 * visibility flips or when the height changes while the keyboard is visible.
 */
package com.telrolia.ecloudbase.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘监听
 *
 */
public class KeyboardWatcher {
    /**
     * 键盘改变监听
     *
     */
    public interface OnKeyboardChangeListener {
        /**
         * 键盘改变
         *
         * @param visible   true-显示
         * @param height    键盘高度
         * @param distToTop 目标View底部超出可见区域底部的距离
         */
        void onKeyboardChanged(boolean visible, int height, int distToTop);
    }

    /**
     * 记录上一次获取到的键盘高度
     */
    private int keyboardHeight = 0;
    /**
     * 键盘高度是否改变过
     */
    private boolean heightChanged = false;
    /**
     * 底部虚拟导航栏是否显示
     */
    private boolean navigationBarShown = false;

    /**
     * Read once per setKeyboardListener call, then compared with the bottom gap to tell the
     * navigation bar apart from the keyboard.
     */
    private int navigationBarHeight = 0;

    /**
     * 键盘是否可见
     */
    private boolean keyboardVisible = false;

    /**
     * 监听的目标View
     */
    private View watchedView;
    private OnKeyboardChangeListener listener;

    /**
     * 底部虚拟按键的高度
     *
     * @param context context上下文
     */
    public static int getNavigationBarHeight(Context context) {
        if (null == context) {
            return 0;
        }
        Resources rs = context.getResources();
        // Looks up the platform's navigation_bar_height dimension by name, so the value comes from
        // system resources rather than from the current window.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        return rs.getDimensionPixelSize(id);
    }

    public void setKeyboardListener(View targetView, OnKeyboardChangeListener listener) {
        if (null == targetView || null == listener) {
            return;
        }
        View rootView = targetView.getRootView();
        if (null == rootView) {
            return;
        }
        navigationBarHeight = getNavigationBarHeight(targetView.getContext());
        this.watchedView = targetView;
        this.listener = listener;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int totalHeight = rootView.getHeight();
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // A gap equal to the bar height means only the bar is showing, and a zero gap
                // means nothing is. Any other gap keeps the previous bar state, because the
                // keyboard is then covering the bottom.
                if (totalHeight - rect.bottom == navigationBarHeight) {
                    navigationBarShown = true;
                } else if (totalHeight - rect.bottom == 0) {
                    navigationBarShown = false;
                }
                int realHeight = totalHeight - (navigationBarShown ? navigationBarHeight : 0);
                boolean visible = false;
                int kh = 0;
                // Example: root height 2000, bar 120 and shown. The keyboard opens and rect.bottom
                // drops to 1100, so realHeight is 1880 and kh is 780.
                if (realHeight > rect.bottom) {
                    kh = realHeight - rect.bottom;
                    if (keyboardHeight != kh) {
                        heightChanged = true;
                        keyboardHeight = kh;
                    } else {
                        heightChanged = false;
                    }
                    visible = true;
                }
                //目标view在屏幕上的位置
                int[] locs = new int[2];
                targetView.getLocationOnScreen(locs);
                // The third argument is the target's bottom on screen minus the visible bottom; a
                // positive value is how many pixels of the view are covered. A hide event reports
                // a height of 0.
                if (keyboardVisible != visible || (visible && heightChanged)) {
                    if (listener != null) {
                        listener.onKeyboardChanged(visible, kh, locs[1] + targetView.getHeight() - rect.bottom);
                    }
                    keyboardVisible = visible;
                }
            }
        });
    }

}
