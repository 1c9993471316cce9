/*
 * Spaces grid cells. getSpacing gets a cell's column, row and span from the GridLayoutManager's
 * span lookup. It splits the horizontal gap between left and right offsets so that the cells of a
 * row share the inner gaps, and it adds a top gap on every row but the first. getItemOffsets
 * applies those offsets. onDraw recomputes them for each attached child and fills the gaps with
 * the drawable, but only when one was given. Under any other layout manager, each item counts as
 * its own row in a single column.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：只在列与列、行与行之间留空，四周不留；每列分到的宽度相同。
 * 给了 drawable 时，间距取 drawable 的宽 / 高，并在间隙里画出它（网格线）。
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap between cells when no drawable is given, in dp.
     */
    private static final float DEFAULT_SPACING_DP = 2f;

    private final Drawable divider;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingDecoration(Context context) {
        this.divider = null;
        // The default gap is 2 dp converted to pixels, e.g. 6 px at density 3, used both across
        // and down.
        this.horizontalSpacing = Math.round(DEFAULT_SPACING_DP * context.getResources().getDisplayMetrics().density);
        this.verticalSpacing = horizontalSpacing;
    }

    public GridSpacingDecoration(Context context, @DrawableRes int dividerRes) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        // A drawable without an intrinsic size reports -1, which max turns into a gap of 0.
        this.horizontalSpacing = divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 0);
        this.verticalSpacing = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
    }

    private boolean getSpacing(Rect outRect, View view, RecyclerView parent) {
        // Zeroed first, so an item without an adapter position gets no offsets in getItemOffsets.
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        int spanSize = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
        }
        // e.g. 4 columns and 8 px: left/right = 0/6, 2/4, 4/2, 6/0, so every cell is 6 px narrower.
        outRect.left = column * horizontalSpacing / spanCount;
        // Integer division makes the split uneven for some counts: 3 columns and 8 px give 0/6,
        // 2/3 and 5/0, so the cells lose 6, 5 and 5 px. A cell spanning 2 of 4 columns at column 0
        // gets 0/4.
        outRect.right = horizontalSpacing - (column + spanSize) * horizontalSpacing / spanCount;
        outRect.top = row > 0 ? verticalSpacing : 0;
        return true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        getSpacing(outRect, view, parent);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        Rect spacing = new Rect();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!getSpacing(spacing, child, parent)) {
                continue;
            }
            int left = child.getLeft() - spacing.left;
            int right = child.getRight() + spacing.right;
            // The gaps around this cell: above it (full width, so the crossings are filled), left
            // and right of it.
            drawDivider(c, left, child.getTop() - spacing.top, right, child.getTop());
            drawDivider(c, left, child.getTop(), child.getLeft(), child.getBottom());
            drawDivider(c, child.getRight(), child.getTop(), right, child.getBottom());
        }
    }

    private void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        // Skips empty gaps, such as the absent left gap of the first column or the absent top gap
        // of the first row.
        if (right > left && bottom > top) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
