/*
 * Provides a pill-shaped toggle built on a text view. Its label and background color both follow
 * isChecked, and refresh redraws them whenever the state or the labels change. A click flips the
 * state and then calls the listener, but only while choosing is allowed. setDrawText must be
 * called to give it any visible text.
 */
package com.telrolia.issueupload.item.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 状态开关：显示当前状态的文字(选中/未选中各一)，点击切换并回调
 */
class SlideButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface SlideButtonOnCheckedListener {
        fun onCheckedChangeListener(isChecked: Boolean)
    }

    private var listener: SlideButtonOnCheckedListener? = null
    /**
     * When false, clicks are ignored entirely: no state change and no callback.
     */
    private var canChoice = true
    /**
     * Both labels start empty, so the button shows no text until setDrawText is called.
     */
    private var selectedText = ""
    private var unSelectedText = ""

    /** 代码设置状态时不回调，只有点击切换才回调 */
    var isChecked = false
        set(value) {
            field = value
            // Redraws on every assignment, even when the value has not changed.
            refresh()
        }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // 12 dp in pixels for the sides and a third of that above and below; at density 3.0 that
        // is 36 px and 12 px.
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 3, padding, padding / 3)
        setOnClickListener {
            if (canChoice) {
                // The setter redraws first, so the listener runs after the new label and color are
                // on screen.
                isChecked = !isChecked
                listener?.onCheckedChangeListener(isChecked)
            }
        }
        // First draw: unchecked, so a red background with an empty label.
        refresh()
    }

    fun setOnCheckedListener(listener: SlideButtonOnCheckedListener) {
        this.listener = listener
    }

    fun setCanChoice(canChoice: Boolean) {
        this.canChoice = canChoice
    }

    fun setDrawText(selectedText: String, unSelectedText: String) {
        this.selectedText = selectedText
        this.unSelectedText = unSelectedText
        refresh()
    }

    private fun refresh() {
        text = if (isChecked) selectedText else unSelectedText
        background = GradientDrawable().apply {
            // The radius is in pixels and is large, so the ends round into semicircles on normal
            // button heights.
            cornerRadius = 100f
            // Green when checked, red when unchecked.
            setColor(if (isChecked) Color.parseColor("#4CAF50") else Color.parseColor("#E53935"))
        }
    }
}
