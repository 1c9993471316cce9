/*
 * Draws a drawable divider after RecyclerView items. getItemOffsets reserves the divider's
 * intrinsic height below each item in a vertical list, or its intrinsic width to the right of it
 * in any other orientation. onDraw paints the drawable into that space for each attached child.
 * Both go through hasDivider, so the reserved space and the drawing agree on which items get a
 * divider. A null drawable reserves nothing and draws nothing.
 */
package com.telrolia.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：在相邻条目之间画出给定的 drawable。
 * 纵向列表用 drawable 的高度，横向列表用 drawable 的宽度。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    /**
     * Whether the last item is followed by a divider too.
     */
    private final boolean showLastDivider;

    /**
     * @param orientation     {@link RecyclerView#VERTICAL} (1) 或 {@link RecyclerView#HORIZONTAL} (0)
     * @param showLastDivider 最后一个条目后面是否也画分割线
     */
    public DividerDecoration(Context context, int orientation, @DrawableRes int dividerRes, boolean showLastDivider) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.orientation = orientation;
        this.showLastDivider = showLastDivider;
    }

    /**
     * Items without an adapter position, such as ones being removed, get no divider. With 5 items
     * and showLastDivider false, position 4 fails 4 < 4 and gets none.
     */
    private boolean hasDivider(View child, RecyclerView parent, int itemCount) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        return showLastDivider || position < itemCount - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || !hasDivider(view, parent, state.getItemCount())) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, itemCount)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // Starts below the child's bottom margin and adds its translation, so the divider
                // moves with item animations. Its width spans the list minus its side padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // The horizontal case is the same: the divider sits to the right of the child and
                // spans the list's height minus its vertical padding.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
