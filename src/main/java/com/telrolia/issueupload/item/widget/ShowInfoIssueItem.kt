/*
 * A form item that shows one value, either filled in from a configured value keyword (empty, local
 * time, point, group or address) or picked from a grouped selection dialog. initLayout inflates
 * the layout and caches its child views, and initItemByConfigValue then sets the label, computes
 * the first value through getValueByConfigValue and, when an onclick config exists, wires the
 * click path in dealClickEvent. That path fills dialogData from a network request, or from a Hawk
 * cache if the request fails. onItemClick then writes the picked entry into nowItemValue, the
 * content text and serverParams. Custom onMeasure and onLayout size and place the view around its
 * single inflated child.
 */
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.amap.api.location.AMapLocation
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.data.api.response.IssueUploadContractResponse
import com.telrolia.inspectbase.extension.retrofit
import com.telrolia.inspectbase.extension.dp
import com.telrolia.inspectbase.util.ApiUtil
import com.telrolia.inspectbase.util.InspectRelationParser
import com.telrolia.inspectbase.util.LocationUtil
import com.telrolia.inspectbase.util.TrueTimeUtils
import com.telrolia.issueupload.R
import com.telrolia.issueupload.item.adapter.ItemSelectAdapter
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemShowFormat
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.value.ShowInfoValueData
import com.telrolia.issueupload.item.data.wrapper.DialogItemSelectData
import com.telrolia.issueupload.item.data.wrapper.DialogItemSelectDataWrapper
import com.telrolia.issueupload.view.activity.IssueUploadActivity

import com.orhanobut.hawk.Hawk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Description: 选择item
 */
open class ShowInfoIssueItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseIssueItem<ShowInfoValueData>(context, attrs, defStyleAttr),
    ItemSelectAdapter.ItemSelectItemClickListener {

    /**
     * The inflated layout, which is the only child measured and placed by onMeasure and onLayout;
     * initLayout reassigns it each time it runs.
     */
    protected lateinit var rootLayout: ViewGroup
    //root view

    //item主体布局
    protected lateinit var llItemRoot: LinearLayout

    //item名称
    protected lateinit var tvItemName: TextView

    //item内容
    protected lateinit var tvItemContent: TextView

    //item进入
    protected lateinit var ivItemGo: ImageView

    /**
     * Groups of selectable entries shared by the dialog and getSelectedItemNameById; they are
     * filled by the contract request or, on failure, from the Hawk "contractData" cache.
     */
    protected val dialogData = mutableListOf<DialogItemSelectDataWrapper>()

    /**
     * The last entry picked in the dialog or found by id in getSelectedItemNameById; it is reset
     * to null before a load starts.
     */
    private var nowSelectedItem: DialogItemSelectData? = null

    private fun showDialog() {
        // The dialog gets this view as its listener, so a pick comes back through onItemClick; it
        // shows whatever dialogData holds at the moment of the tap.
        ItemSelectDialog(context, dialogData, this).show()
    }

    init {

        // The child views must exist before initItemByConfigValue, changeShowFormat or showGoImg
        // touch the lateinit fields, so inflation happens while the view is built.
        initLayout()

    }

    /**
     * Only read-only mode changes anything: the click listener is removed and the arrow hidden;
     * false leaves the listener and arrow as they are.
     */
    override fun changeEditState(justForWatch: Boolean) {
        if (justForWatch) {
            setOnClickListener(null)
            showGoImg(false)
        }
    }


    override fun changeShowFormat() {

        // The vertical format rearranges the existing views in place; any other format throws the
        // views away and re-inflates them, so text set earlier on the old views is lost.
        if (itemWrapperData?.itemConfigData?.format == ItemShowFormat.VERTICAL_SHOW_FORMAT.type) {

            llItemRoot.orientation = LinearLayout.VERTICAL

            tvItemContent.gravity = Gravity.START

            tvItemContent.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

            tvItemContent.setPadding(
                15.dp, 0, 15.dp, 15.dp
            )

        } else {

            // Clearing first keeps only one rootLayout as a child, which matters because onMeasure
            // and onLayout handle just the latest one.
            removeAllViews()

            initLayout()
        }

    }

    private fun initLayout() {
        // The layout is inflated without attaching it so it can be added below with explicit
        // full-width, wrap-height params.
        rootLayout = LayoutInflater.from(context)
            .inflate(R.layout.issue_item_show_info, this, false) as ViewGroup

        addView(
            rootLayout,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        llItemRoot = rootLayout.findViewById(R.id.llItemContent)
        tvItemName = rootLayout.findViewById(R.id.tvItemName)
        tvItemContent = rootLayout.findViewById(R.id.tvItemContent)
        ivItemGo = rootLayout.findViewById(R.id.ivItemGo)
    }

    override fun initItemByConfigValue(itemWrapperData: ItemData) {
        // A non-empty mustDes marks the item as required: " *" is appended and only the asterisk
        // is colored, e.g. name "Type" (4 chars) becomes "Type *" and the red span covers 5..6.
        tvItemName.text = if (!TextUtils.isEmpty(itemWrapperData.itemConfigData.mustDes)) {
            //必填的项目
            SpannableStringBuilder().append(itemWrapperData.itemConfigData.name).append(" *").apply {
                setSpan(
                    ForegroundColorSpan(Color.RED),
                    itemWrapperData.itemConfigData.name.length + 1,
                    itemWrapperData.itemConfigData.name.length + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            itemWrapperData.itemConfigData.name
        }

        // This call can also create and save nowItemValue and seed serverParams as side effects,
        // so it relies on itemWrapperData already being set.
        val valueByConfigValue = getValueByConfigValue(itemWrapperData.itemConfigData.value)

        // Unknown keywords return an empty string rather than null, so for them the content is
        // blank instead of showing def.
        tvItemContent.text = valueByConfigValue ?: itemWrapperData.itemConfigData.def

        // Only items with an onclick config show the arrow and get click handling; all others stay
        // display-only.
        if (null != itemWrapperData.itemConfigData.onclick) {
            showGoImg(true)
            dealClickEvent()
        } else {
            showGoImg(false)
        }

    }

    /**
     * Maps a value keyword to the first text shown. Each known keyword seeds nowItemValue only
     * when none exists, so a restored value is kept, and seeds serverParams only when it is null.
     * The key used is the configured param or a default key for that keyword.
     */
    private fun getValueByConfigValue(value: String?): String? {

        when (value) {

            "" -> {
                // For the empty keyword, the stored value starts with empty show, id and outside
                // text until the user picks something.
                if (nowItemValue == null) {
                    nowItemValue = initNowItemValue().apply {
                        show = ""
                        id = ""
                        outSideShowValue = ""
                    }
                    saveNowItemValue()
                }

                if (itemWrapperData?.serverParams == null) {
                    itemWrapperData?.let { item ->
                        item.serverParams = JSONObject().apply {
                            // With org.json, putting a null value removes the key, so this leaves
                            // an empty object until onItemClick adds the pick.
                            put(item.itemConfigData?.param ?: "processValue", null)
                        }
                    }
                }



                // The placeholder is the configured default, or "点击选择" when none is configured.
                return itemWrapperData?.itemConfigData?.def ?: "点击选择"
            }

            "local_time" -> {
                // The time comes from TrueTimeUtils; the id keeps it as epoch milliseconds in
                // string form, while the text and the server value use the long formatted date.
                val now = TrueTimeUtils.getNowDate()
                val nowString = TrueTimeUtils.longDateFormat.format(now)

                if (nowItemValue == null) {
                    nowItemValue = initNowItemValue().apply {
                        show = nowString
                        id = now.time.toString()
                        outSideShowValue = nowString
                    }
                    saveNowItemValue()
                }

                if (itemWrapperData?.serverParams == null) {
                    itemWrapperData?.let { item ->
                        item.serverParams = JSONObject().apply {
                            put(item.itemConfigData?.param ?: "time", nowString)
                        }
                    }
                }

                return nowString
            }

            "local_point" -> {
                //从TransferValue获取巡检点id 上一个界面
                val transferValue = (context as? IssueUploadActivity)?.transferValue

                // The point name and id come from the hosting IssueUploadActivity's transferValue;
                // another context type or missing data turns every field into an empty string.
                if (nowItemValue == null) {
                    nowItemValue = initNowItemValue().apply {
                        show = transferValue?.contentData?.name ?: ""
                        id = transferValue?.contentData?.id ?: ""
                        outSideShowValue = transferValue?.contentData?.name ?: ""
                    }
                    saveNowItemValue()
                }

                if (itemWrapperData?.serverParams == null) {
                    itemWrapperData?.let { item ->
                        item.serverParams = JSONObject().apply {
                            // The server receives the point id, while the user sees its name.
                            put(item.itemConfigData?.param ?: "point", transferValue?.contentData?.id ?: "")
                        }
                    }
                }

                return transferValue?.contentData?.name ?: ""
            }

            "local_group" -> {
                //从TransferValue获取巡检组id 上一个界面
                val transferValue = (context as? IssueUploadActivity)?.transferValue

                // The same rule as for the point applies to the group: the name is shown and the
                // id is stored and sent.
                if (nowItemValue == null) {
                    nowItemValue = initNowItemValue().apply {
                        show = transferValue?.groupData?.name ?: ""
                        id = transferValue?.groupData?.id ?: ""
                        outSideShowValue = transferValue?.groupData?.name ?: ""
                    }
                    saveNowItemValue()
                }

                if (itemWrapperData?.serverParams == null) {
                    itemWrapperData?.let { item ->
                        item.serverParams = JSONObject().apply {
                            put(item.itemConfigData?.param ?: "group", transferValue?.groupData?.id ?: "")
                        }
                    }
                }

                return transferValue?.groupData?.name ?: ""
            }

            "local_address" -> {
                //从上一个页面的局部定位获取
                val data = (context as? IssueUploadActivity)?.position?.data

                // Before any address is known, the placeholder text is shown, stored and sent;
                // updateLocationAddress replaces it later.
                val locationShow = data?.address ?: "正在获取位置信息..."


                if (nowItemValue == null) {
                    nowItemValue = initNowItemValue().apply {
                        show = locationShow
                        id = ""
                        outSideShowValue = locationShow
                    }
                    saveNowItemValue()
                }

                if (itemWrapperData?.serverParams == null) {
                    itemWrapperData?.let { item ->
                        item.serverParams = JSONObject().apply {
                            // Address values keep an empty id, and only the text is sent.
                            put(item.itemConfigData?.param ?: "position", locationShow)
                        }
                    }
                }

                return locationShow
            }

            else -> return ""

        }
    }


    private fun dealClickEvent() {
        // Only the "dialog" route loads data and gets a click listener; other routes show the
        // arrow but do nothing on tap.
        if (itemWrapperData?.itemConfigData?.onclick?.route == "dialog") {
            // Loading runs only while dialogData is empty, so after a successful load a later call
            // reuses the loaded groups.
            if (dialogData.isEmpty()) {
                //显示dialog的路由 查询巡检的合同 巡检点 列表信息
                dialogData.clear()
                nowSelectedItem = null
                (context as? BaseActivity<*>)?.showLoadingDialog()
                (context as? BaseActivity<*>)?.lifecycleScope?.launch(Dispatchers.Main) {
                    // The list is requested with the fixed group name "指派" and a project code
                    // parsed from the activity's inspect relation, which is an empty string when
                    // unavailable.
                    retrofit({
                        //获取post巡检点 的接口
                        ApiUtil.eCloudApiManager.getIssueUploadContract(
                            groupName = "指派",
                            projectId = InspectRelationParser.getInspectCode(
                                (context as? IssueUploadActivity)?.inspect?.relation ?: ""
                            )
                        )
                    }) {

                        // Responses are grouped by groupId in first-seen order, e.g. A(g1), B(g2),
                        // C(g1) gives [g1: A, C] and [g2: B]. The groups are cached in Hawk, and a
                        // stored id is re-resolved to its name. The loading dialog closes only
                        // when the scope's job has at most one child coroutine left.
                        onSuccess = { listData ->


                            val rawData = mutableMapOf<String?, MutableList<IssueUploadContractResponse>>()

                            listData.forEach { response ->
                                if (!rawData.containsKey(response.groupId)) {
                                    rawData[response.groupId] = mutableListOf()
                                }
                                rawData[response.groupId]?.add(response)
                            }

                            for (mutableMapEntry in rawData) {
                                val wrapData = mutableListOf<DialogItemSelectData>()
                                mutableMapEntry.value.forEach {
                                    wrapData.add(
                                        DialogItemSelectData(it.id,
                                             it.name,
                                              it.status,
                                             it.type)
                                    )
                                }
                                // The wrapper uses the group's first entry's groupName for both
                                // title fields, or an empty string if that entry has none.
                                dialogData.add(
                                    DialogItemSelectDataWrapper(
                                        mutableMapEntry.value.firstOrNull()?.groupName ?: "",
                                        mutableMapEntry.value.firstOrNull()?.groupName ?: "", wrapData
                                    )
                                )
                            }

                            Hawk.put("contractData", dialogData)

                            if (!TextUtils.isEmpty(nowItemValue?.id)) tvItemContent.text = getSelectedItemNameById(
                                nowItemValue?.id)

                            //只剩当前请求时关闭加载框
                            val runningCount = (context as? BaseActivity<*>)?.lifecycleScope?.coroutineContext
                                ?.get(Job)?.children?.count()
                            if (runningCount != null && runningCount <= 1) {
                                (context as? BaseActivity<*>)?.cancelLoadingDialog()
                            }
                        }

                        // On failure the cached groups are used if there are any; with no cache
                        // dialogData stays empty, so the next dealClickEvent call tries again. The
                        // loading dialog closes under the same child-count rule.
                        onFailure = { ex, msg, statusCode ->
                            ex?.printStackTrace()

                            //请求失败时使用缓存的数据
                            val tempDialogData: List<DialogItemSelectDataWrapper>? =
                                Hawk.get("contractData")
                            if (!tempDialogData.isNullOrEmpty()) {

                                dialogData.addAll(tempDialogData)

                                if (!TextUtils.isEmpty(nowItemValue?.id)) tvItemContent.text =
                                    getSelectedItemNameById(nowItemValue?.id)
                            }

                            //只剩当前请求时关闭加载框
                            val runningCount = (context as? BaseActivity<*>)?.lifecycleScope?.coroutineContext
                                ?.get(Job)?.children?.count()
                            if (runningCount != null && runningCount <= 1) {
                                (context as? BaseActivity<*>)?.cancelLoadingDialog()
                                if (justForWatch) {
                                    //仅查看状态下无需额外处理
                                }
                            }
                        }

                    }

                }
            }

            // The listener is set at once, even while loading, and checks read-only mode at tap
            // time rather than when it is set.
            setOnClickListener {
                //试看状态的时候不能触发dialog
                if (!justForWatch) {
                    showDialog()
                }
            }

        }
    }

    /**
     * Stores the pick in nowItemValue's id, show and outside text, saves it, writes its JSON into
     * serverParams, and clears showTips. If nowItemValue is null, only the text and
     * nowSelectedItem change.
     */
    override fun onItemClick(position: Int, itemSelectAdapterDataWrapper: DialogItemSelectData) {
        nowSelectedItem = itemSelectAdapterDataWrapper

        tvItemContent.text = itemSelectAdapterDataWrapper.name
        nowItemValue?.id = itemSelectAdapterDataWrapper.id
        nowItemValue?.show = itemSelectAdapterDataWrapper.name
        nowItemValue?.outSideShowValue = itemSelectAdapterDataWrapper.name

        saveNowItemValue()

        // serverParams is updated only when it already exists, as seeded by getValueByConfigValue,
        // and this replaces any earlier pick under the same key.
        itemWrapperData?.serverParams?.let {
            it.put(itemWrapperData?.itemConfigData?.param ?: "processValue", itemSelectAdapterDataWrapper.toJsonObject())
        }

        itemWrapperData?.showTips = false

    }

    /**
     * Places the child at the start padding (paddingStart when non-zero, otherwise paddingLeft)
     * and the top padding, at its measured size; the l, t, r, b bounds are ignored.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        //item内容部分 起始位置
        rootLayout.layout(
            if (paddingStart == 0) paddingLeft else paddingStart,
            paddingTop,
            (if (paddingStart == 0) paddingLeft else paddingStart) + rootLayout.measuredWidth,
            paddingTop + rootLayout.measuredHeight
        )

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The child gets this view's specs unchanged, and the view takes exactly the child's size
        // with no padding added, e.g. a 300x48 child gives a 300x48 view.
        measureChild(rootLayout, widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(rootLayout.measuredWidth, rootLayout.measuredHeight)
    }

    /**
     * Restores the content text after rebinding. Clickable items re-resolve their name from
     * dialogData, which shows the placeholder if it is not loaded or not found. Point and group
     * items prefer the activity's current names and fall back to the stored show value.
     */
    override fun reInitAfterRecycle() {
        when {

            itemWrapperData?.itemConfigData?.onclick != null -> {
                tvItemContent.text = getSelectedItemNameById(nowItemValue?.id)
            }
            itemWrapperData?.itemConfigData?.value == "local_point" -> {
                (context as? IssueUploadActivity)?.transferValue?.contentData?.name?.let {
                    tvItemContent.text = it
                } ?: run {
                    tvItemContent.text = nowItemValue?.show ?: ""
                }
            }
            itemWrapperData?.itemConfigData?.value == "local_group" -> {
                (context as? IssueUploadActivity)?.transferValue?.groupData?.name?.let {
                    tvItemContent.text = it
                } ?: run {
                    tvItemContent.text = nowItemValue?.show ?: ""
                }
            }
            else -> {
                tvItemContent.text = nowItemValue?.show ?: ""
            }
        }
    }

    /**
     * 根据id查找选中项的名称，找不到时返回提示文字
     */
    fun getSelectedItemNameById(id: String?): String? {
        // Starts with the placeholder text. The break ends only the scan of the current group, so
        // if an id appears in several groups the last match sets the name and nowSelectedItem.
        var selectedName: String? = "点击选择"
        for (wrapper in dialogData) {
            for (subSelectData in wrapper.data) {
                if (subSelectData.id == id) {
                    nowSelectedItem = subSelectData
                    selectedName = subSelectData.name
                    break
                }
            }
        }

        return selectedName
    }

    protected fun showGoImg(show: Boolean) {
        // GONE, not INVISIBLE, so a hidden arrow takes up no space in the row.
        if (show) {
            ivItemGo.visibility = View.VISIBLE
        } else {
            ivItemGo.visibility = View.GONE
        }
    }

    /**
     * 通知本条目更新定位信息到界面
     */
    fun updateLocationAddress(aMapLocation: AMapLocation) {
        (context as? AppCompatActivity)?.lifecycleScope?.launch {
            (if (!TextUtils.isEmpty(aMapLocation.address)) {
                // Uses the location's own address when it is non-empty; otherwise a reverse lookup
                // runs inside the coroutine, and if that yields null the text falls back to
                // "latitude,longitude", e.g. "31.2,121.4".
                aMapLocation.address
            } else {
                LocationUtil.getAddressInfo(aMapLocation.latitude, aMapLocation.longitude)
                    ?: "${aMapLocation.latitude},${aMapLocation.longitude}"
            }).let { locationShowTest ->
                tvItemContent.text = locationShowTest
                // The new text replaces show and the outside text, while the id stays as it was.
                nowItemValue?.show = locationShowTest
                nowItemValue?.outSideShowValue = locationShowTest

                saveNowItemValue()

                // The address is sent only when serverParams already exists, under the configured
                // param or "position".
                itemWrapperData?.serverParams?.let {
                    it.put(itemWrapperData?.itemConfigData?.param ?: "position", locationShowTest)
                }
            }
        }
    }

    /**
     * A fresh, empty value is used whenever no stored value exists yet.
     */
    override fun initNowItemValue(): ShowInfoValueData = ShowInfoValueData()

    override fun parseItemValue(json: String): ShowInfoValueData {
        // Stored values are parsed with the shared Gson instance.
        return GenericInspect.GSONInstance.fromJson(json, ShowInfoValueData::class.java)
    }

    /**
     * Only the parent's show and hide states are passed down to child items; all other states
     * leave them unchanged.
     */
    override fun whileParentChangeSonShowStatus(parentStatus: ItemStatus) {
        when (parentStatus) {
            ItemStatus.ITEM_STATUS_SHOW -> {
                changeSonShowStatus(true)
            }
            ItemStatus.ITEM_STATUS_HIDE -> {
                changeSonShowStatus(false)
            }
            else -> {}
        }
    }
}
