/*
 * A ViewPager whose touch paging stays off until setScanScroll(true) is called. While the flag is
 * set, both touch hooks defer to ViewPager; otherwise they return false and the pager ignores
 * swipes.
 */
package com.telrolia.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 默认不设置滚动属性
 */
public class UnScrollViewPager extends ViewPager {

    /**
     * Starts false, so a freshly inflated pager does not page on swipes, while setCurrentItem
     * still changes pages from code.
     */
    private boolean scanScrollEnabled = false;//默认不可滑动

    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never intercepts, so child views keep the whole gesture instead of the
        // pager taking it over as a drag.
        if (this.scanScrollEnabled)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scanScrollEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }


    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
