/*
 * A ViewGroup that inflates one layout holding a ViewPager2 and lays it out at the top-left as its
 * only child. onMeasure gives that child a height hint with UNSPECIFIED mode, so the pager is not
 * held to the parent's limit, then takes the child's measured height as its own. tempHeight keeps
 * the largest height the parent has ever offered, so the hint never shrinks between passes.
 */
package com.telrolia.inspecttemporary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.telrolia.inspecttemporary.R

class NestedScrollViewPager2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr) {

    lateinit var vp2: ViewPager2
    /**
     * Only grows: for example, height specs of 800 and then 600 leave it at 800.
     */
    var tempHeight: Int = 0

    init {
        initView()
    }

    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.widget_nested_viewpager, this, false)
        addView(view)
        vp2 = view.findViewById(R.id.widgetVp2)
        // Turns off the overscroll glow on the pager's first child, its inner RecyclerView.
        vp2.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Ignores l/t/r/b and places only child 0, the inflated view, at its measured size.
        getChildAt(0).layout(0, 0, getChildAt(0).measuredWidth, getChildAt(0).measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (tempHeight < MeasureSpec.getSize(
                heightMeasureSpec
            )
        ) {
            tempHeight =
                MeasureSpec.getSize(heightMeasureSpec)
        }
        // UNSPECIFIED makes tempHeight a hint only, so the child may report a taller height than
        // it.
        measureChild(
            getChildAt(0), widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.UNSPECIFIED)
        )
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            getChildAt(0).measuredHeight
        )
    }


    /**
     * Turns a MeasureSpec mode into its name; pass MeasureSpec.getMode(spec), since any other
     * value gives UNKNOWN.
     */
    fun getMode(mode: Int): String {
        return when (mode) {
            MeasureSpec.UNSPECIFIED -> {
                "UNSPECIFIED"
            }
            MeasureSpec.AT_MOST -> {
                "AT_MOST"
            }
            MeasureSpec.EXACTLY -> {
                "EXACTLY"
            }
            else -> {
                "UNKNOWN"
            }
        }
    }
}
