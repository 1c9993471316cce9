/*
 * Keeps at most one BottomTab child checked at a time, like a radio group for a bottom navigation
 * row. Tabs are wired up as they are added: the bar becomes each tab's click listener and
 * checked-change listener. Every selection, whether from a click or from a tab's own
 * setChecked(true), goes through onClick. onClick unchecks the tab recorded in checkedId, records
 * the new id and reports it to the OnCheckedChangeListener, then checks the new tab.
 */
package com.telrolia.ecloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout implements View.OnClickListener, BottomTab.OnTabCheckedChangeListener {

    /**
     * Id of the currently checked tab, or -1 (the same value as View.NO_ID) while no tab is
     * checked.
     */
    private int checkedId = -1;

    private OnCheckedChangeListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHierarchyListener();
    }

    private void initHierarchyListener() {
        setOnHierarchyChangeListener(new HierarchyChangeListener());
    }

    /**
     * Looks the id up among this bar's views and does nothing if it is missing or not a BottomTab,
     * so passing -1 has no effect.
     */
    private void setTabChecked(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view != null && view instanceof BottomTab) {
            BottomTab tab = (BottomTab) view;
            tab.setChecked(checked);
        }
    }

    /**
     * Reports the id even when it equals the previous one; onFinishInflate relies on this to
     * announce the initial tab again.
     */
    private void setCheckedId(int selectedId) {
        checkedId = selectedId;
        if (listener != null) {
            listener.onCheckedChanged(this, selectedId);
        }
    }

    /**
     * Only a tab turning checked is routed to onClick. Unchecking, including the bar's own
     * unchecking of the old tab, is ignored, which keeps the two listeners from looping.
     */
    @Override
    public void onTabCheckedChanged(BottomTab tab, boolean checked) {
        if (checked) {
            onClick(tab);
        }
    }

    private class HierarchyChangeListener implements OnHierarchyChangeListener {

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == BottomBar.this) {
                if (child instanceof BottomTab) {
                    final BottomTab bottomTab = (BottomTab) child;
                    bottomTab.setOnTabCheckedChangeListener(BottomBar.this);
                    // A generated id is needed because checkedId and findViewById track tabs only
                    // by id.
                    if (child.getId() == NO_ID) {
                        child.setId(View.generateViewId());
                    }
                    // A tab that arrives already checked becomes the selection and is announced
                    // immediately.
                    if (bottomTab.isChecked()) {
                        checkedId = bottomTab.getId();
                        setCheckedId(checkedId);
                    }
                    child.setOnClickListener(BottomBar.this);
                }
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == BottomBar.this && child instanceof BottomTab) {
                child.setOnClickListener(null);
            }
        }
    }

    /**
     * Runs before the hierarchy listener fires. When an incoming tab is already checked, the
     * previously checked tab is unchecked first, so inflation or addTab cannot leave two tabs
     * checked.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof BottomTab) {
            BottomTab bottomTab = (BottomTab) child;
            bottomTab.setOnTabCheckedChangeListener(this);
            if (bottomTab.isChecked()) {
                if (checkedId != -1) {
                    setTabChecked(checkedId, false);
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * add tab
     */
    public void addTab(BottomTab bottomTab) {
        bottomTab.setOnTabCheckedChangeListener(this);
        if (bottomTab.isChecked()) {
            if (checkedId != -1) {
                setTabChecked(checkedId, false);
            }
        }
        // Width 0 with weight 1 splits the bar's width equally among tabs added this way.
        LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        addView(bottomTab, layoutParams);
    }


    /**
     * Returns null while no tab is checked, since findViewById(-1) finds nothing.
     */
    public BottomTab getCheckedTab() {
        return findViewById(checkedId);
    }

    public int getTabSize() {
        int childCount = getChildCount();
        int childNum = 0;
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof BottomTab) {
                childNum++;
            }
        }
        return childNum;
    }

    @Override
    public void onClick(View v) {
        // This early return ends the cycle in which setTabChecked(true) below calls back into
        // onClick through onTabCheckedChanged.
        if (checkedId == v.getId()) {
            return;
        }
        if (checkedId != -1) {
            setTabChecked(checkedId, false);
        }
        // Example: with tab A checked and B clicked, A is unchecked and the listener gets B's id.
        // B is then checked, which re-enters onClick and returns at the guard.
        setCheckedId(v.getId());
        setTabChecked(checkedId, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-applies the checked state found while children were added during inflation and
        // reports it once more.
        if (checkedId != -1) {
            setTabChecked(checkedId, true);
            setCheckedId(checkedId);
        }
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
