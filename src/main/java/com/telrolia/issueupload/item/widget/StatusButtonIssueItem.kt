/*
 * Shows a named on/off switch for one issue item and keeps three things in step with it: the saved
 * item value, the JSON parameters sent to the server, and whether dependent child items are shown.
 * The constructor inflates the layout and binds the views. initItemByConfigValue then sets the
 * title and calls dealStatusData, which restores or creates the saved value, seeds serverParams
 * once and attaches the internal listener. Every later toggle goes through that listener, which
 * updates nowItemValue, saves it, overwrites the parameter entry and shows or hides child items.
 * Measuring and layout give this view exactly the size of its one inflated root.
 */
package com.telrolia.issueupload.item.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.extension.dp
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemShowFormat
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.value.StatusButtonValueData
import org.json.JSONObject

class StatusButtonIssueItem : BaseIssueItem<StatusButtonValueData> {
    protected lateinit var tvItemName: TextView
    protected lateinit var sbStatus: SlideButton
    protected lateinit var rootLayout: ViewGroup
    /**
     * Kept so that addCheckChangeListener can call it before an outside listener, because sbStatus
     * holds only the one listener it was last given.
     */
    private var internalCheckListener: SlideButton.SlideButtonOnCheckedListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Runs in the constructor so the lateinit views exist before any data method or setCheck
        // touches them.
        initLayout()
    }

    /**
     * Order matters here: labels, checked state and defaults are set first, and the toggle
     * listener is attached last.
     */
    private fun dealStatusData() {
        itemWrapperData?.itemConfigData?.apply {
            statusValue?.apply {
                setDrawText(
                    on?.name ?: "\u6b63\u5e38",
                    off?.name ?: "\u5f02\u5e38"
                )
                // 如果这个字段不是 true，那么就在默认回显中, 选择 off 状态
                setCheck(nowItemValue?.check ?: (on?.select == true))
                // Runs only the first time, when nothing is saved yet. The new value copies
                // on.select into check, stores the chosen status's toString in value, and stores
                // "true" or "false" in outSideShowValue.
                if (nowItemValue == null) {
                    nowItemValue = initNowItemValue().apply {
                        check = on?.select ?: false
                        if (this.check) {
                            value = on.toString()
                        } else {
                            value = off.toString()
                        }
                        outSideShowValue = (on?.select ?: false).toString()
                    }
                    saveNowItemValue()
                }
                // An existing serverParams is left untouched, so reloaded items keep their
                // parameters. The key is the configured param, or "state" when that is null, and
                // the value is the Gson JSON of the selected status parsed back into a JSONObject.
                if (itemWrapperData?.serverParams == null) {
                    val statusOn = on
                    val statusOff = off
                    itemWrapperData?.apply {
                        serverParams = JSONObject().apply {
                            put(
                                itemWrapperData?.itemConfigData?.param ?: "state",
                                JSONObject(
                                    if (statusOn?.select == true) {
                                        GenericInspect.GSONInstance.toJson(statusOn)
                                    } else {
                                        GenericInspect.GSONInstance.toJson(statusOff)
                                    }
                                )
                            )
                        }
                    }
                }
            }
        }
        val checkListener = object : SlideButton.SlideButtonOnCheckedListener {
            override fun onCheckedChangeListener(isChecked: Boolean) {
                // Both branches work the same way: set check, value and outSideShowValue, save,
                // replace the parameter entry under the same key as above, then update child
                // visibility.
                if (isChecked) {
                    nowItemValue?.let {
                        it.check = true
                    }
                    nowItemValue?.let {
                        it.value = itemWrapperData?.itemConfigData?.statusValue?.on.toString()
                    }
                    nowItemValue?.let {
                        it.outSideShowValue = "true"
                    }
                    saveNowItemValue()
                    itemWrapperData?.let {
                        // put replaces any earlier entry under this key, so only the latest state
                        // is sent. Nothing is written when serverParams is null.
                        it.serverParams?.put(
                            itemWrapperData?.itemConfigData?.param ?: "state",
                            JSONObject(
                                GenericInspect.GSONInstance.toJson(
                                    itemWrapperData?.itemConfigData?.statusValue?.on
                                )
                            )
                        )
                    }
                    // When on.relation is missing, child items are hidden.
                    changeSonShowStatus(
                        itemWrapperData?.itemConfigData?.statusValue?.on?.relation ?: false
                    )
                } else {
                    nowItemValue?.let {
                        it.check = false
                    }
                    nowItemValue?.let {
                        it.value = itemWrapperData?.itemConfigData?.statusValue?.off.toString()
                    }
                    nowItemValue?.let {
                        it.outSideShowValue = "false"
                    }
                    saveNowItemValue()
                    itemWrapperData?.let {
                        it.serverParams?.put(
                            itemWrapperData?.itemConfigData?.param ?: "state",
                            JSONObject(
                                GenericInspect.GSONInstance.toJson(
                                    itemWrapperData?.itemConfigData?.statusValue?.off
                                )
                            )
                        )
                    }
                    // When off.relation is missing, child items are shown, which is the reverse of
                    // the checked branch.
                    changeSonShowStatus(
                        itemWrapperData?.itemConfigData?.statusValue?.off?.relation ?: true
                    )
                }
            }
        }
        internalCheckListener = checkListener
        sbStatus.setOnCheckedListener(checkListener)
    }

    private fun initLayout() {
        val root =
            LayoutInflater.from(context).inflate(R.layout.issue_item_status_button, this, false)
        // The root is inflated with attachToRoot false and then added by hand, full width and
        // wrapping its content.
        rootLayout = (root as ViewGroup).also {
            this.addView(
                it,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        tvItemName = root.findViewById(R.id.tvItemName)
        sbStatus = root.findViewById(R.id.sbStatus)
    }

    /**
     * Replaces whatever listener sbStatus has with a wrapper. The wrapper runs the internal
     * listener first, so the value is already saved when the caller's listener runs.
     */
    fun addCheckChangeListener(listener: SlideButton.SlideButtonOnCheckedListener) {
        sbStatus.setOnCheckedListener(object : SlideButton.SlideButtonOnCheckedListener {
            override fun onCheckedChangeListener(isChecked: Boolean) {
                internalCheckListener?.onCheckedChangeListener(isChecked)
                listener.onCheckedChangeListener(isChecked)
            }
        })
    }

    override fun initNowItemValue(): StatusButtonValueData {
        return StatusButtonValueData()
    }

    override fun parseItemValue(json: String): StatusButtonValueData {
        return GenericInspect.GSONInstance.fromJson(json, StatusButtonValueData::class.java)
    }

    fun setCheck(check: Boolean) {
        sbStatus.isChecked = check
    }

    fun getCheck(): Boolean {
        return sbStatus.isChecked
    }

    /**
     * 进行初始化数据
     */
    override fun initItemByConfigValue(itemWrapperData: ItemData) {
        // When mustDes is not empty, " *" is appended. For the name "Pump", the text is "Pump *":
        // index 4 is the space and index 5 is the star. The span from 5 to 6 makes only the star
        // red.
        tvItemName.text = if (!TextUtils.isEmpty(itemWrapperData.itemConfigData.mustDes)) SpannableStringBuilder().append(
            itemWrapperData.itemConfigData.name
        ).append(" *").apply {
            setSpan(
                ForegroundColorSpan(Color.RED),
                itemWrapperData.itemConfigData.name.length + 1,
                itemWrapperData.itemConfigData.name.length + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else itemWrapperData.itemConfigData.name
        dealStatusData()
    }

    /**
     * 仅查看时, 禁止切换状态
     */
    override fun changeEditState(justForWatch: Boolean) {
        // A false argument does nothing, so an editable switch is never re-enabled here.
        if (justForWatch) {
            sbStatus.setCanChoice(false)
        }
    }

    /**
     * 父节点改变显示状态时, 同步改变子节点的显示状态
     *
     * @param parentStatus 父节点状态
     */
    override fun whileParentChangeSonShowStatus(parentStatus: ItemStatus) {
        // Parent statuses other than show and hide leave the children as they are.
        if (parentStatus == ItemStatus.ITEM_STATUS_SHOW) {
            changeSonShowStatus(true)
        } else if (parentStatus == ItemStatus.ITEM_STATUS_HIDE) {
            changeSonShowStatus(false)
        }
    }

    override fun changeShowFormat() {
        when (itemWrapperData?.itemConfigData?.format) {
            ItemShowFormat.VERTICAL_SHOW_FORMAT.type -> {
                (rootLayout as? LinearLayout)?.orientation = LinearLayout.VERTICAL
                val params = sbStatus.layoutParams as? RelativeLayout.LayoutParams
                params?.removeRule(RelativeLayout.ALIGN_PARENT_END)
                // Moves the switch from the end to the start and adds 15dp start and bottom
                // margins.
                params?.addRule(RelativeLayout.ALIGN_PARENT_START)
                params?.marginStart = 15.dp
                params?.bottomMargin = 15.dp
                sbStatus.layoutParams = params
            }
            else -> {
                // Any other format inflates the layout again to get back the default arrangement.
                // tvItemName, sbStatus and rootLayout then point to the new views.
                removeAllViews()
                initLayout()
            }
        }
    }

    /**
     * 定位展示内容
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 直接 根布局摆放
        rootLayout.layout(
            0,
            0,
            rootLayout.measuredWidth,
            rootLayout.measuredHeight
        )
    }

    /**
     * 测量展示内容
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are passed straight to the root, so this view measures to the root's
        // size. Padding that measureChild takes into account is not added to the measured size.
        measureChild(
            rootLayout,
            widthMeasureSpec,
            heightMeasureSpec
        )
        // 最终 控件大小
        setMeasuredDimension(
            rootLayout.measuredWidth,
            rootLayout.measuredHeight
        )
    }

    fun setDrawText(selectedText: String, unSelectedText: String) {
        sbStatus.setDrawText(selectedText, unSelectedText)
    }

    /**
     * Restores the switch from the saved value only. A missing value or a null check leaves it
     * unchecked.
     */
    override fun reInitAfterRecycle() {
        setCheck(nowItemValue?.check == true)
    }
}
