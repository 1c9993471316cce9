/*
 * Renders a form item with a title and one free-text input, keeping the typed text both in the
 * base class's stored value and in the item's server parameter JSON. Construction inflates the
 * layout; initItemByConfigValue then builds the title, seeds the value and parameters from config,
 * and installs a watcher that updates them and the unfilled-tip flag on every edit. The view
 * measures and lays out only its one inflated child, and a parent's show or hide status is passed
 * down to child items.
 */
package com.telrolia.issueupload.item.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.util.SystemTool
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.value.DetailContentValueData
import org.json.JSONObject

/**
 * item title条目只有一个填写内容的输入详情框
 */
class DetailContentIssueItem(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseIssueItem<DetailContentValueData>(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    protected lateinit var tvItemName: TextView
    protected lateinit var etIssueDetailInput: EditText
    private lateinit var rootLayout: ViewGroup

    /**
     * Runs at construction so the lateinit views exist before any base-class callback touches
     * them.
     */
    init {
        initLayout()
    }


    override fun initNowItemValue(): DetailContentValueData {
        //初始化
        return DetailContentValueData()
    }

    /**
     * Rebuilds the value object from its JSON form using the shared Gson instance.
     */
    override fun parseItemValue(json: String): DetailContentValueData {
        //bean from json
        return GenericInspect.GSONInstance.fromJson<DetailContentValueData>(
            json,
            DetailContentValueData::class.java
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initItemByConfigValue(itemWrapperData: ItemData) {
        //初始化item里面的控件的状态或者初始值 例如text
        tvItemName.text = if (!TextUtils.isEmpty(itemWrapperData.itemConfigData.mustDes)) {
            // For a name such as "Pump" the text becomes "Pump *"; the span covers index 5 to 6,
            // so only the asterisk is red.
            SpannableStringBuilder().append(itemWrapperData.itemConfigData.name).append(" *").also {
                it.setSpan(
                    ForegroundColorSpan(Color.RED),
                    itemWrapperData.itemConfigData.name.length + 1,
                    itemWrapperData.itemConfigData.name.length + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            itemWrapperData.itemConfigData.name
        }
        // Seeds from the config value only when no value is stored yet, so a stored value is not
        // replaced by the config default.
        if (getNowItemValue() == null) {
            val nowItemValue = initNowItemValue()
            nowItemValue.value = itemWrapperData.itemConfigData.value
            //TODO 外置显示需求的话重写以下value
            nowItemValue.outSideShowValue = itemWrapperData.itemConfigData.value
            setNowItemValue(nowItemValue)
            saveNowItemValue()
        }
        //初始化传递到巡检端的参数数据
        if (itemWrapperData.serverParams == null) {
            // The param key starts mapped to an empty string, so it is present before anything is
            // typed.
            itemWrapperData.serverParams =
                JSONObject().also { it.put(itemWrapperData.itemConfigData.param, "") }
        }
        etIssueDetailInput.hint = "请填写${itemWrapperData.itemConfigData.name}!"
        etIssueDetailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // On each edit: store the text, persist it, mirror it under the param key, and set
            // showTips true exactly when the text is empty.
            override fun afterTextChanged(s: Editable?) {
                //记录最新值
                getNowItemValue()?.let {
                    it.value = s.toString()
                }
                saveNowItemValue()
                itemWrapperData.serverParams?.let {
                    it.put(itemWrapperData.itemConfigData.param, s.toString())
                }
                //更新是否显示未填写的提示逻辑
                itemWrapperData.showTips = (s?.length ?: 0) <= 0
            }
        })
    }

    override fun changeShowFormat() {
        //本类型item无特殊格式呈现 直接使用 父类方法填充值即可
        //此处也可以修改控件的属性
    }

    /**
     * 由子类重写确定item编辑功能是否开启
     */
    override fun changeEditState(justForWatch: Boolean) {
        // Watch-only mode disables the input; otherwise it stays editable.
        etIssueDetailInput.isEnabled = !justForWatch
    }

    /**
     * Places the single child at the top-left corner at its measured size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = rootLayout.measuredWidth
        rootLayout.layout(0, 0, width, rootLayout.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The child is measured under its own params (match-parent width, wrap-content height),
        // and this view then takes exactly the child's size.
        measureChild(rootLayout, widthMeasureSpec, heightMeasureSpec)
        val width = rootLayout.measuredWidth
        setMeasuredDimension(width, rootLayout.measuredHeight)
    }

    /**
     * Setting the text also fires the watcher added in initItemByConfigValue, once that has run,
     * so serverParams and showTips follow the restored text.
     */
    override fun reInitAfterRecycle() {
        //重置控件的内容或状态等
        etIssueDetailInput.setText(getNowItemValue()?.value ?: "")
    }

    override fun whileParentChangeSonShowStatus(parentStatus: ItemStatus) {
        // Show and hide are passed on to the children; the default status leaves them unchanged.
        when (parentStatus) {
            //此处为直接子类被父类控制 后继子类将在递归中层层被继承
            ItemStatus.ITEM_STATUS_SHOW -> {
                changeSonShowStatus(true)
            }
            ItemStatus.ITEM_STATUS_HIDE -> {
                changeSonShowStatus(false)
            }
            else -> {

            }
        }
    }

    private fun initLayout() {
        // Inflated without attaching, then added with explicit match-parent width and wrap-content
        // height.
        LayoutInflater.from(context)
            .inflate(R.layout.issue_item_detail_contnt, this, false).also {
                rootLayout = it as ViewGroup
            }
        addView(rootLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tvItemName = rootLayout.findViewById(R.id.tvItemName)
        etIssueDetailInput = rootLayout.findViewById(R.id.etIssueDetailInput)
        etIssueDetailInput.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                //失去焦点 隐藏软件盘
                SystemTool.hideInputMethod(context.applicationContext, v)
            }
        }
    }

}
