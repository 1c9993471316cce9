/*
 * Custom ViewGroup that hosts the inflated tab_inspect layout, showing one icon above a label, and
 * picks the icon from the current selection state. If the URL for that state is non-empty the icon
 * is fetched with Glide; otherwise a bundled mipmap is chosen by matching the label text. setIcon,
 * setSelected and setText all re-run updateIcon, so the icon always follows the most recent change
 * to URLs, state or text.
 */
package com.telrolia.inspecthomepage.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telrolia.inspecthomepage.R
import com.telrolia.inspecthomepage.databinding.TabInspectBinding

class TabItemWithIcon @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr) {
    private lateinit var binding: TabInspectBinding
    /**
     * Has no initializer and is assigned in init; a null or empty value means the bundled image is
     * used for that state.
     */
    private var selectedIconUrl: String?
    private var unselectedIconUrl: String?

    init {
        // initView runs first so binding is set before any later code reads it.
        initView()
        selectedIconUrl = ""
        unselectedIconUrl = ""
    }

    private fun initView() {
        val root =
            LayoutInflater.from(context).inflate(R.layout.tab_inspect, this, false)
        addView(root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        binding = TabInspectBinding.bind(root)
    }

    private fun loadLocalImg() {
        // Compares the label with two fixed strings; any other text leaves the current icon
        // untouched.
        if (binding.tvHomeTabItem.text == "开始巡查") {
            if (isSelected) {
                binding.ivTabIcon.setImageResource(R.mipmap.home_icon_start_inspect_selected)
            } else {
                binding.ivTabIcon.setImageResource(R.mipmap.home_icon_start_inspect_unselected)
            }
        } else if (binding.tvHomeTabItem.text == "暂存记录") {
            if (isSelected) {
                binding.ivTabIcon.setImageResource(R.mipmap.home_icon_temporary_selected)
            } else {
                binding.ivTabIcon.setImageResource(R.mipmap.home_icon_temporary_unselected)
            }
        }
    }

    private fun loadNetworkImage(imgUrl: String) {
        // submit() fetches with no view target, so the drawable reaches the tab only through this
        // listener.
        Glide.with(context.applicationContext).load(imgUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    dataSource: com.bumptech.glide.load.DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // post queues the update on the view's message queue so it runs on the UI
                    // thread; returning true marks the result handled.
                    binding.ivTabIcon.post { binding.ivTabIcon.setImageDrawable(resource) }
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure nothing changes, so whatever icon was shown before stays.
                    return true
                }
            }).submit()
    }

    private fun updateIcon() {
        if (isSelected) {
            // TextUtils.isEmpty is true for both null and "", so both fall back to loadLocalImg.
            if (!TextUtils.isEmpty(selectedIconUrl)) {
                selectedIconUrl?.let {
                    loadNetworkImage(it)
                }
            } else {
                loadLocalImg()
            }
        } else {
            if (!TextUtils.isEmpty(unselectedIconUrl)) {
                unselectedIconUrl?.let {
                    loadNetworkImage(it)
                }
            } else {
                loadLocalImg()
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                // Every child is placed at the top-left corner at its measured size, and the given
                // bounds are ignored.
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        // Widths and heights of all children are added up, e.g. children of 100x40 and 60x20 give
        // 160x60; with the single inflated child the size equals that child's.
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childView = getChildAt(i)
                measureChild(childView, widthMeasureSpec, heightMeasureSpec)
                width += childView.measuredWidth
                height += childView.measuredHeight
            }
        }
        setMeasuredDimension(width, height)
    }

    /**
     * Passing null or "" for a state makes that state fall back to the bundled image.
     */
    fun setIcon(selectedIconUrl: String?, unselectedIconUrl: String?) {
        this.selectedIconUrl = selectedIconUrl
        this.unselectedIconUrl = unselectedIconUrl
        updateIcon()
    }

    /**
     * 当选中状态发生改变时回调
     */
    override fun setSelected(selected: Boolean) {
        // super runs first so that isSelected already holds the new value when updateIcon reads
        // it.
        super.setSelected(selected)
        updateIcon()
    }

    fun setText(text: String) {
        // The text is set before updateIcon because the bundled icon is chosen from this label.
        binding.tvHomeTabItem.text = text
        updateIcon()
    }
}
