/*
 * Draws group headers for a RecyclerView laid out by a LinearLayoutManager. getItemOffsets
 * reserves a 40 dp gap above each item whose title is non-empty. onDraw paints a white band
 * holding a theme-colored dot and a black title above every visible child. onDrawOver then paints
 * a sticky header for the first visible item at the top, and that header slides up as the item
 * leaves. titleListener is lateinit, so one of the setTitleListener overloads must run before the
 * first layout pass. The paints and font metrics are fields shared across draw passes.
 */
package com.telrolia.inspectbase.adapter

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.R
import com.telrolia.inspectbase.data.wrapper.TaskPointGroupDataWrapper
import com.telrolia.inspectbase.extension.dp

class TaskPointItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Maps an adapter position to its header title; an empty title means the item gets no gap.
     */
    lateinit var titleListener: (Int) -> String

    /** Names the group at each position of the list; the title drawn is that group's first line. */
    interface TitleListener {
        fun getGroupId(position: Int): String
        fun getGroupFirstLine(pos: Int): String
    }

    /**
     * Only getGroupFirstLine is used for titles; getGroupId is never called here.
     */
    fun setTitleListener(listener: TitleListener) {
        titleListener = { position -> listener.getGroupFirstLine(position) }
    }

    /** The titles are those of the groups at the list's positions. */
    fun setTitleListener(groups: () -> List<TaskPointGroupDataWrapper>?) {
        // A null list or an out-of-range position, such as -1, yields an empty title, so no gap is
        // reserved.
        titleListener = { position -> groups()?.getOrNull(position)?.groupName ?: "" }
    }
    /**
     * Header height in pixels, e.g. 120 at density 3. It is used both as the offset and as the
     * band height.
     */
    private val mHeight = (40 * GenericInspect.density).toInt()
    private val circleRadius = 4.dp
    private val mPaint = Paint()
    private val circlePaint = Paint().apply {
        color = ContextCompat.getColor(
            GenericInspect.application, R.color.generic_inspect_module_theme_color
        )
        isAntiAlias = true
        isDither = true
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private lateinit var textFontMetrics: Paint.FontMetrics
    private val mRound = Rect()


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view that is being removed reports NO_POSITION (-1), and titleListener must handle
        // that value.
        val position = parent.getChildAdapterPosition(view)
        if (!TextUtils.isEmpty(titleListener(position))) {
            outRect.top = mHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        mPaint.color = Color.parseColor("#ffffff")
        textPaint.color = Color.parseColor("#000000")
        textPaint.textSize = 16 * GenericInspect.density
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()

        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)

                val position = parent.getChildAdapterPosition(view)
                val title = titleListener(position)
                // The band spans from view.top minus mHeight to view.top, which is the gap
                // reserved in getItemOffsets.
                val bottom = view.top.toFloat()
                val top = bottom - mHeight
                c.drawRect(left, top, right, bottom, mPaint)
                textPaint.getTextBounds(title, 0, title.length, mRound)
                textFontMetrics = textPaint.fontMetrics
                // The baseline is the band bottom minus mHeight/2, plus half the font height,
                // minus fontMetrics.bottom, which centers the text vertically. For example, with
                // mHeight 120, top -40 and bottom 10, the baseline is 45 above the band bottom.
                // The dot sits one radius higher.
                c.drawCircle(
                    left + 10.dp.toFloat() + circleRadius / 2f,
                    bottom - mHeight / 2 + (textFontMetrics.bottom - textFontMetrics.top) / 2f - textFontMetrics.bottom - circleRadius,
                    circleRadius.toFloat(),
                    circlePaint
                )
                // The text starts 10 dp to the right of the dot's x position.
                c.drawText(
                    title,
                    left + 10.dp.toFloat() + circleRadius / 2f + 10.dp.toFloat(),
                    bottom - mHeight / 2 + (textFontMetrics.bottom - textFontMetrics.top) / 2f - textFontMetrics.bottom,
                    textPaint
                )
            }
        }

    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()

        // The cast requires a LinearLayoutManager. The method returns -1 when nothing is visible,
        // and in that case no header is drawn.
        val position = (parent.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (position != -1) {
            val view = parent.findViewHolderForLayoutPosition(position)!!.itemView
            val headerTop = parent.paddingTop.toFloat()
            val headerBottom = parent.paddingTop.toFloat() + mHeight
            // The header is drawn whatever the title, even an empty one.
            val title = titleListener(position)
            // The sticky header is pushed up as the first visible item scrolls out
            val bottom = view.bottom.toFloat()
            // For example, with paddingTop 0, mHeight 120 and an item bottom of 50, the header
            // spans 0 to 50. Its text is centered on -10, so it is partly pushed off the top.
            val top = Math.min(bottom, headerBottom)

            // The band starts at x 0, not at left, so it also covers the left padding.
            c.drawRect(0f, headerTop, right, top, mPaint)
            textPaint.getTextBounds(title, 0, title.length, mRound)
            textFontMetrics = textPaint.fontMetrics
            c.drawCircle(
                left + 10.dp.toFloat() + circleRadius / 2f,
                top - mHeight / 2 + (textFontMetrics.bottom - textFontMetrics.top) / 2f - textFontMetrics.bottom - circleRadius,
                circleRadius.toFloat(),
                circlePaint
            )
            c.drawText(
                title,
                left + 10.dp.toFloat() + circleRadius / 2f + 10.dp.toFloat(),
                top - mHeight / 2 + (textFontMetrics.bottom - textFontMetrics.top) / 2f - textFontMetrics.bottom,
                textPaint
            )
        }
    }
}
