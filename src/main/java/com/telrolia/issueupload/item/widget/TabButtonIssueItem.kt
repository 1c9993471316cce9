package com.telrolia.issueupload.item.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.config.SwitchValue
import com.telrolia.inspectbase.extension.dp
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemShowFormat
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.value.TabButtonValueData

import org.json.JSONObject

/**
 * Tab-style single-choice item. Each SwitchValue from the config becomes one tab view, and the
 * chosen tab is written into nowItemValue and serverParams. The chosen tab's relation flag decides
 * whether child items are shown.
 */
class TabButtonIssueItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIssueItem<TabButtonValueData>(context, attrs, defStyleAttr), View.OnClickListener {

    protected lateinit var rootLayout: ViewGroup
    protected lateinit var tvItemName: TextView
    protected lateinit var llTabRoot: LinearLayout
    /**
     * The tab view that is currently highlighted. It is null after the tab list is cleared and
     * until a tab is selected.
     */
    protected var nowSelectType: View? = null
    /**
     * Tab views in the order they were added. selectTab and reInitAfterRecycle walk this list.
     */
    protected val tabViewList: MutableList<View> = mutableListOf()
    /**
     * True only while the selected tab's name equals the literal compared in addTab, onClick and
     * reInitAfterRecycle.
     */
    protected var dealBySelf: Boolean = false

    init {
        initLayout()
    }

    /**
     * 通过选中的结果获取联动状态
     */
    private fun getRelationBySelectedItem(name: String): Boolean {
        // Takes the relation of the first switch value whose name matches. A missing config, no
        // match or a null relation all yield true, so children are shown by default.
        return itemWrapperData?.itemConfigData?.switchValue?.find {
            it.name == name
        }?.relation ?: true
    }

    private fun initLayout() {
        // The root is inflated without attaching and then added explicitly. onMeasure and onLayout
        // size and place only this one child.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.issue_item_tab_button, this, false) as ViewGroup
        addView(rootLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // findViewById searches this view's children, so it only finds these views after
        // rootLayout has been added.
        tvItemName = findViewById(R.id.tvItemName)
        llTabRoot = findViewById(R.id.llTabRoot)
    }

    /**
     * Changes only the highlight and nowSelectType. The item value and serverParams are left to
     * the callers.
     */
    private fun selectTab(view: View) {
        view.isSelected = true
        nowSelectType = view
        tabViewList.forEach {
            if (it != view) {
                it.isSelected = false
            }
        }
    }

    protected fun addTab(switchValue: SwitchValue) {
        val view = LayoutInflater.from(context).inflate(R.layout.tab_select_item, null, false)
        view.findViewById<TextView>(R.id.tvSubItemName).text = switchValue.name
        // The tag carries the SwitchValue that onClick and reInitAfterRecycle read back.
        view.tag = switchValue
        if (switchValue.select) {
            selectTab(view)
            // The value is built only when none exists yet, so a value that is already restored is
            // not overwritten by the config default.
            if (nowItemValue == null) {
                nowItemValue = initNowItemValue().apply {
                    this.selectedItem = switchValue.name
                    this.value = switchValue.toString()
                    this.outSideShowValue = switchValue.name
                }
                saveNowItemValue()
            }
            dealBySelf = switchValue.name == "自行处理"
            //初始化serverParams
            if (itemWrapperData?.serverParams == null) {
                // The param key falls back to "taskStatus". The SwitchValue is serialized with
                // Gson and re-parsed into a JSONObject. Existing serverParams are kept.
                itemWrapperData?.serverParams = JSONObject().apply {
                    put(
                        itemWrapperData?.itemConfigData?.param ?: "taskStatus",
                        JSONObject(GenericInspect.GSONInstance.toJson(switchValue))
                    )
                }
            }
        } else {
            view.isSelected = false
        }
        view.setOnClickListener(this)
        llTabRoot.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tabViewList.add(view)
    }

    /**
     * There is no edit state to switch here; onClick checks justForWatch itself.
     */
    override fun changeEditState(justForWatch: Boolean) {
    }

    override fun changeShowFormat() {
        // In vertical format the name sits above the tabs, which are start-aligned.
        if (itemWrapperData?.itemConfigData?.format == ItemShowFormat.VERTICAL_SHOW_FORMAT.type) {
            (rootLayout as? LinearLayout)?.orientation = LinearLayout.VERTICAL
            llTabRoot.gravity = Gravity.START
            tvItemName.setPadding(15.dp, 15.dp, 15.dp, 5.dp)
        } else {
            // Rebuilding replaces rootLayout, tvItemName and llTabRoot with fresh views. These
            // show no name or tabs until initItemByConfigValue runs again.
            removeAllViews()
            initLayout()
        }
    }

    override fun initItemByConfigValue(itemWrapperData: ItemData) {
        // When mustDes is set, the red span covers only the asterisk. For the name "Status" the
        // text is "Status *", and the span runs from 7 to 8.
        tvItemName.text = if (!TextUtils.isEmpty(itemWrapperData.itemConfigData.mustDes)) {
            SpannableStringBuilder().append(itemWrapperData.itemConfigData.name).append(" *").apply {
                setSpan(ForegroundColorSpan(Color.RED), itemWrapperData.itemConfigData.name.length + 1, itemWrapperData.itemConfigData.name.length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            itemWrapperData.itemConfigData.name
        }
        //清除Tab列表
        llTabRoot.removeAllViews()
        nowSelectType = null
        tabViewList.clear()
        itemWrapperData.itemConfigData.switchValue?.forEach { switchValue ->
            addTab(switchValue)
        }
    }

    override fun onClick(v: View) {
        // In watch-only mode clicks change nothing.
        if (!justForWatch) {
            // Tapping the tab that is already selected is a no-op, so the value is not re-saved.
            if (v != nowSelectType) {
                nowSelectType?.isSelected = false
                v.isSelected = true
                nowSelectType = v
                //状态更改
                nowSelectType?.tag?.let { tag ->
                    if (tag is SwitchValue) {
                        // A null relation shows the children, as getRelationBySelectedItem reads it.
                        (tag.relation ?: true).let { newShowStatus ->
                            nowItemValue?.selectedItem = tag.name
                            nowItemValue?.value = tag.toString()
                            nowItemValue?.outSideShowValue = tag.name
                            saveNowItemValue()
                            // This only updates serverParams if addTab or an earlier caller has
                            // created it; otherwise it stays null.
                            itemWrapperData?.serverParams?.put(
                                itemWrapperData?.itemConfigData?.param ?: "taskStatus", JSONObject(GenericInspect.GSONInstance.toJson(tag)))
                            dealBySelf = tag.name == "自行处理"
                            // The new tab's relation shows or hides the child items right away.
                            changeSonShowStatus(newShowStatus)
                        }
                    }
                }
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Places the single child at the top-left corner with its measured size. The given bounds
        // are not used.
        rootLayout.layout(0, 0, rootLayout.measuredWidth, rootLayout.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This view's size is exactly the child's measured size, and no padding is added.
        measureChild(rootLayout, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(rootLayout.measuredWidth, rootLayout.measuredHeight)
    }

    /**
     * Restores the highlight and dealBySelf from the saved selectedItem. If no tab name matches it,
     * both are left unchanged.
     */
    override fun reInitAfterRecycle() {
        tabViewList.forEach {
            if (it.tag is SwitchValue) {
                val newValue = it.tag as SwitchValue
                // Tabs with a null name are skipped. If several names match, the last one keeps
                // the highlight.
                newValue.name?.let { name ->
                    if (name == nowItemValue?.selectedItem) {
                        selectTab(it)
                        dealBySelf = name == "自行处理"
                    }
                }
            }
        }
    }

    override fun initNowItemValue(): TabButtonValueData {
        return TabButtonValueData()
    }

    override fun whileParentChangeSonShowStatus(parentStatus: ItemStatus) {
        // On show, children follow the relation of the saved selection. A null selectedItem is
        // looked up by name and usually defaults to true.
        if (parentStatus == ItemStatus.ITEM_STATUS_SHOW) {
            changeSonShowStatus(getRelationBySelectedItem(nowItemValue?.selectedItem ?: ""))
        } else if (parentStatus == ItemStatus.ITEM_STATUS_HIDE) {
            // Hidden and any other parent status both hide the children.
            changeSonShowStatus(false)
        } else {
            changeSonShowStatus(false)
        }
    }

    override fun parseItemValue(json: String): TabButtonValueData {
        // Restores the saved value from its JSON form with the shared Gson instance.
        return GenericInspect.GSONInstance.fromJson<TabButtonValueData>(json, TabButtonValueData::class.java)
    }

    /**
     * Lets callers check whether the current selection is the self-handled tab.
     */
    fun isDealBySelf(): Boolean {
        return dealBySelf
    }
}
