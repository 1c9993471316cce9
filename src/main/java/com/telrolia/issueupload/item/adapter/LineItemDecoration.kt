/*
 * Puts a 1-pixel grey divider under the rows of a vertical LinearLayoutManager list. It only does
 * this for BaseIssueItemViewHolder rows whose itemConfig.visible equals 0. getItemOffsets reserves
 * a gap of scaledDensity pixels below each such row, except the last adapter item. onDraw then
 * paints a line at the bottom edge of each qualifying visible child. Both methods use the same
 * holder test, so lines appear only where a gap was reserved.
 */
package com.telrolia.issueupload.item.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.issueupload.item.base.BaseIssueItemViewHolder

class LineItemDecoration : RecyclerView.ItemDecoration() {

    private val linePaint = Paint()

    init {
        linePaint.color = Color.parseColor("#dddddd")
        linePaint.style = Paint.Style.FILL
        // 分割线宽度
        linePaint.strokeWidth = 1f
        linePaint.isAntiAlias = true
        linePaint.isDither = true
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val layoutManager = parent.layoutManager
        // Subclasses such as GridLayoutManager also pass this check, while other layout managers
        // get no lines.
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                drawHorizontalLine(c, parent, state)
            } else {
                drawVerticalLine(c, parent, state)
            }
        }
    }

    private fun drawVerticalLine(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

    }

    private fun drawHorizontalLine(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        var firstVisibleItemPosition =
            (parent.layoutManager!! as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItemPosition =
            (parent.layoutManager!! as LinearLayoutManager).findLastVisibleItemPosition()
        // Stops early when the first visible row is the last adapter item or when first >= last.
        // The second case covers one visible row and both being -1 when nothing is laid out.
        if (firstVisibleItemPosition == parent.adapter!!.itemCount - 1 || firstVisibleItemPosition >= lastVisibleItemPosition) {
            return
        }
        // The loop runs from first to last - 1. For example, with first 3 and last 7 it visits 3,
        // 4, 5 and 6, so the last visible row gets no line. Each continue in a do-while goes to
        // the condition, so the position still advances.
        do {
            val childView =
                parent.layoutManager!!.findViewByPosition(firstVisibleItemPosition) ?: continue
            val childViewHolder = parent.getChildViewHolder(childView)
            if (childViewHolder !is BaseIssueItemViewHolder) {
                continue
            }
            // This is the same qualifying test as in getItemOffsets.
            if (childViewHolder.itemConfig == null || childViewHolder.itemConfig?.visible != 0) {
                continue
            }
            // The line spans the child's width along its bottom edge, which is the top of the
            // reserved gap.
            c.drawLine(
                0f,
                childView.bottom.toFloat(),
                childView.width.toFloat(),
                childView.bottom.toFloat(),
                linePaint
            )
        } while (++firstVisibleItemPosition < lastVisibleItemPosition)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        val childViewHolder = parent.getChildViewHolder(view)
        // Rows that are not BaseIssueItemViewHolder get no offset.
        if (childViewHolder !is BaseIssueItemViewHolder) {
            return
        }
        if (childViewHolder.itemConfig == null || childViewHolder.itemConfig?.visible != 0) {
            return
        }
        if (layoutManager is LinearLayoutManager) {
            if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                // With a null adapter the count is 0, so nothing matches -1. With 5 items,
                // position 4 gets 0 and the others get scaledDensity truncated, so 2.75 becomes 2
                // pixels.
                outRect.bottom = if (parent.getChildAdapterPosition(
                        view
                    ) == (parent.adapter?.itemCount ?: 0) - 1
                ) 0 else GenericInspect.scaledDensity.toInt()
            }
        } else {
            // Layout managers that are not LinearLayoutManager get a right gap by the same
            // last-item rule.
            outRect.right = if (parent.getChildAdapterPosition(
                    view
                ) == (parent.adapter?.itemCount ?: 0) - 1
            ) 0 else GenericInspect.scaledDensity.toInt()
        }
    }

}
