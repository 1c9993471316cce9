/*
 * Shows an expandable list of issue types and records the user's picks as a TypeSelectValueData in
 * nowItemValue. initItemByConfigValue picks where the options come from, based on the config
 * value. With "text" they are fetched from the server in a coroutine, with "zhfx" they are swapped
 * for a built-in list, and otherwise the built-in default list is kept. Each path ends in
 * setupAdapter, which wraps the shared data list in a TypeSelectAdapter and expands every group.
 * Clicks come back through onItemClick, which updates the selection, saves it and writes ids or
 * names into serverParams. reInitAfterRecycle marks restored picks in data.
 */
package com.telrolia.issueupload.item.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseActivity
import com.telrolia.inspectbase.extension.retrofit
import com.telrolia.inspectbase.util.ApiUtil
import com.telrolia.issueupload.R
import com.telrolia.issueupload.databinding.IssueItemTypeSelectBinding
import com.telrolia.issueupload.item.adapter.TypeSelectAdapter
import com.telrolia.issueupload.item.adapter.TypeSelectChildAdapter
import com.telrolia.issueupload.item.base.BaseIssueItem
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.TypeSelectAdapterData
import com.telrolia.issueupload.item.data.TypeSelectChildData
import com.telrolia.issueupload.item.data.TypeSelectGroupChildData
import com.telrolia.issueupload.item.data.TypeSelectGroupData
import com.telrolia.issueupload.item.data.value.TypeSelectValueData
import com.telrolia.issueupload.view.activity.IssueUploadActivity

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * @DesCription :类型选择Item项目
 */
class TypeSelectIssueItem(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) :
        BaseIssueItem<TypeSelectValueData>(context, attrs, defStyleAttr), TypeSelectChildAdapter.TypeSelectItemClickListener {

    /**
     * Set once by initLayout during construction; onMeasure and onLayout read it, so they depend
     * on that init having run.
     */
    private lateinit var binding: IssueItemTypeSelectBinding

    /**
     * Default options: one group with id "1" holding nine children with ids "1-1" to "1-9" and an
     * empty third field. They are kept only when the config value is neither "text" nor "zhfx".
     */
    private val data: MutableList<TypeSelectGroupData> = mutableListOf(
            TypeSelectGroupData(
                    "1", "问题类型",
                    mutableListOf(
                            TypeSelectGroupChildData(
                                    mutableListOf(
                                            TypeSelectChildData(
                                                    "1-1", "森林火情",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-2", "乱砍滥伐",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-3", "非法占地",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-4", "滥捕滥猎",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-5", "损坏设施",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-6", "乱采滥挖",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-7", "病虫害",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-8", "古树名木",
                                                    ""
                                            ),
                                            TypeSelectChildData(
                                                    "1-9", "林地纠纷",
                                                    ""
                                            )
                                    )
                            )
                    )
            )
    )

    // zhfx 配置下的问题类型数据
    private fun addZHFXData() {
        // Called only right after data.clear(), so data ends up as one group of eight children;
        // without the clear a second group with the same id "1" would be appended.
        data.add(
                TypeSelectGroupData(
                        "1", "问题类型",
                        mutableListOf(
                                TypeSelectGroupChildData(
                                        mutableListOf(
                                                TypeSelectChildData(
                                                        "1-1", "工程主体受损",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-2", "相关建筑物损坏",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-3", "设备运行异常",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-4", "监控设备丢失",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-5", "电力设备故障",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-6", "信息传输异常",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-7", "线路故障",
                                                        ""
                                                ),
                                                TypeSelectChildData(
                                                        "1-8", "其他",
                                                        ""
                                                )
                                        )
                                )
                        )
                )
        )
    }

    /**
     * Delegates with no attributes and defStyleAttr 0.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Initializers run in declaration order, so the adapter initializer below runs after this
     * block; initLayout must not assign adapter or it would be reset to null.
     */
    init {
        initLayout()
    }

    /**
     * Stays null until setupAdapter runs with a BaseActivity context, so changeEditState and
     * reInitAfterRecycle do nothing before that.
     */
    private var adapter: TypeSelectAdapter? = null

    private fun initLayout() {
        // Inflated with attachToRoot false so that the binding wraps the layout's root, which is
        // then added exactly once by addView.
        val view = LayoutInflater.from(context)
                .inflate(
                        R.layout.issue_item_type_select,
                        this,
                        false
                )
        binding = IssueItemTypeSelectBinding.bind(view)
        this.addView(view)
    }

    /**
     * Builds a new adapter on every call and only when the context is a BaseActivity; otherwise
     * the list shows nothing. The second flag is true when mustDes is non-empty, and justForWatch
     * is copied so the current edit state applies. Every group is expanded because an
     * ExpandableListView starts with its groups collapsed.
     */
    internal fun setupAdapter(itemWrapperData: ItemData) {
        if (context is BaseActivity<*>) {
            adapter = TypeSelectAdapter(
                    TypeSelectAdapterData(getData(), !itemWrapperData.itemConfigData.mustDes.isNullOrEmpty()),
                    this,
                    itemWrapperData.itemConfigData.mode,
                    itemWrapperData.itemConfigData.value ?: ""
            ).apply {
                this.justForWatch = this@TypeSelectIssueItem.justForWatch
            }
            binding.elvTypeSelect.setAdapter(adapter)
            // 展开全部
            for (nextInt in 0 until getData().size) {
                binding.elvTypeSelect.expandGroup(nextInt)
            }
        }
    }

    /**
     * setupAdapter also copies justForWatch from this item, so a state set before the adapter
     * exists still reaches it later.
     */
    override fun changeEditState(justForWatch: Boolean) {
        adapter?.justForWatch = justForWatch
    }

    /**
     * Returns the live list, so the adapter, reInitAfterRecycle and the loaders all see and change
     * the same objects.
     */
    fun getData(): MutableList<TypeSelectGroupData> {
        return data
    }

    /**
     * In the "text" branch the request is asynchronous, so the code after the if chain (value and
     * serverParams setup) runs before any options arrive.
     */
    override fun initItemByConfigValue(itemWrapperData: ItemData) {
        if (itemWrapperData?.itemConfigData?.value == "text") {
            data.clear()
            // Hard casts: a context that is not a BaseActivity, or not an IssueUploadActivity a
            // few lines below, throws ClassCastException.
            val activity = context as BaseActivity<*>
            activity.showLoadingDialog()
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // 获取部位类型
                val value = (context as IssueUploadActivity).inspect?.relation
                // A null relation string yields a null value, and org.json's put with null drops
                // the key, so the body becomes "{}"; a malformed relation string throws
                // JSONException inside the coroutine.
                val relation = if (value == null) null else JSONObject(value)
                val issueTypeBody = JSONObject().apply { put("relation", relation) }
                val issueTypeJson = issueTypeBody.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                retrofit({ ApiUtil.eCloudApiManager.getIssueTypeData(requestBody = issueTypeJson) }) {
                    // Builds one group with id "1", named by the response, with children taking
                    // enumValue as id and enumName as name; null items give an empty group.
                    // reInitAfterRecycle then re-marks saved picks. The dialog closes only when
                    // the activity scope's Job has at most one child, this still-running coroutine
                    // included. Example: two items loading give a count of 2, so the first to
                    // finish leaves the dialog up and the second sees 1 and closes it. A missing
                    // Job counts as Int.MAX_VALUE, and the dialog stays.
                    onSuccess = {
                        val typeList = arrayListOf<TypeSelectChildData>()
                        it.items?.forEach { item ->
                            typeList.add(TypeSelectChildData(item.enumValue, item.enumName, ""))
                        }
                        data.add(
                                TypeSelectGroupData(
                                        "1", it.name,
                                        mutableListOf(
                                                TypeSelectGroupChildData(typeList)
                                        )
                                )
                        )
                        setupAdapter(itemWrapperData)
                        reInitAfterRecycle()
                        if (((context as? BaseActivity<*>)?.lifecycleScope?.coroutineContext?.get(Job)?.children?.count() ?: Int.MAX_VALUE) <= 1) {
                            (context as? BaseActivity<*>)?.cancelLoadingDialog()
                        }
                    }
                    // data was cleared and no adapter is built here, so after a failure the list
                    // stays empty; the dialog rule is the same as on success.
                    onFailure = { e, _, _ ->
                        e?.printStackTrace()
                        Toast.makeText(context, "获取问题类型失败！", Toast.LENGTH_SHORT).show()
                        if (((context as? BaseActivity<*>)?.lifecycleScope?.coroutineContext?.get(Job)?.children?.count() ?: Int.MAX_VALUE) <= 1) {
                            (context as? BaseActivity<*>)?.cancelLoadingDialog()
                        }
                    }
                }
            }
        } else if (itemWrapperData?.itemConfigData?.value == "zhfx") {
            data.clear()
            addZHFXData()
            setupAdapter(itemWrapperData)
        } else {
            setupAdapter(itemWrapperData)
        }
        // Only a missing value gets a fresh empty selection, which is saved at once; a value
        // already restored is kept as is.
        if (nowItemValue == null) {
            val valueData = initNowItemValue()
            nowItemValue = valueData
            saveNowItemValue()
        }

        // Seeds the param key with an empty string so the key exists in serverParams before any
        // click.
        if (itemWrapperData.serverParams == null) {
            itemWrapperData.serverParams = JSONObject().apply {
                this.put(itemWrapperData.itemConfigData.param, "")
            }
        }
    }

    /**
     * In multi mode childData.isSelected is read as the state after the click: true means add and
     * false means remove.
     */
    override fun onItemClick(childData: TypeSelectChildData, position: Int) {
        val mode = itemWrapperData?.itemConfigData?.mode

        // Single mode replaces the whole selection with the clicked child.
        if (mode == "single") {
            nowItemValue?.selectItem?.clear()
            nowItemValue?.selectItem?.add(childData)
            nowItemValue?.outSideShowValue = childData.name
        } else {
            if (childData.isSelected) {
                nowItemValue?.selectItem?.add(childData)
                nowItemValue?.outSideShowValue = childData.name
            } else {
                // Matches by id, not by reference, because saved picks parsed from JSON are
                // separate objects from the list entries; if ids repeat, the last match wins.
                var removeData: TypeSelectChildData? = null
                nowItemValue?.selectItem?.forEach {
                    if (it.id == childData.id) {
                        removeData = it
                    }
                }
                if (nowItemValue?.selectItem != null && removeData != null) {
                    nowItemValue?.selectItem?.remove(removeData!!)
                }
                // After a removal the outside text falls back to the first remaining pick, or to
                // the placeholder when nothing is left.
                nowItemValue?.outSideShowValue = nowItemValue?.selectItem?.firstOrNull()?.name ?: "未选择类型"
            }

        }
        saveNowItemValue()

        // Writes only when serverParams exists, which initItemByConfigValue ensures. The key falls
        // back to "type" when param is null. Example: multi mode with "text" and picks "1-2" and
        // "1-5" stores ["1-2","1-5"].
        itemWrapperData?.serverParams?.let {
            val jsonArray = JSONArray()
            nowItemValue?.selectItem?.forEach { item ->
                if (itemWrapperData?.itemConfigData?.value == "text") {
                    jsonArray.put(item.id)
                } else {
                    jsonArray.put(item.name)
                }
            }
            // Multi mode sends a JSONArray. Single mode sends only its first value: the id for the
            // server's types ("text"), else the name.
            if (itemWrapperData?.itemConfigData?.mode != "single") {
                it.put(itemWrapperData?.itemConfigData?.param ?: "type", jsonArray)
            } else {
                it.put(
                        itemWrapperData?.itemConfigData?.param ?: "type",
                        jsonArray.opt(0)
                )
            }
        }

        // true when the selection is empty and null when there is no value.
        itemWrapperData?.showTips = nowItemValue?.selectItem?.isEmpty()
    }

    /**
     * Places the single child at the top-left at its measured size; the bounds passed in are not
     * used.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
    }

    /**
     * Width follows the parent's spec, but height is given AT_MOST with a huge limit so the
     * expanded list reports its full content height instead of scrolling. shr 2 keeps the size
     * clear of the top two bits, which hold a MeasureSpec's mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(
                binding.root,
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        )
        setMeasuredDimension(
                binding.root.measuredWidth,
                binding.root.measuredHeight
        )
    }

    /**
     * Only sets isSelected to true and never clears it on other entries. continue@loop skips to
     * the next group, so the remaining groups are still scanned for the same id.
     */
    override fun reInitAfterRecycle() {
        nowItemValue?.selectItem?.forEach {
            // 这里从回收当前页面中恢复,把nowItemValue对应数据,赋值到列表数据中
            loop@ for (typeSelectGroupData in getData()) {
                for (typeSelectGroupChildData in typeSelectGroupData.childList) {
                    for (typeSelectChildData in typeSelectGroupChildData.childData) {
                        if (it.id == typeSelectChildData.id) {
                            typeSelectChildData.isSelected = true
                            continue@loop
                        }
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Any other status leaves the children as they are.
     */
    override fun whileParentChangeSonShowStatus(parentStatus: ItemStatus) {
        if (parentStatus == ItemStatus.ITEM_STATUS_SHOW) {
            // 父亲显示了，子包含的一切都显示
            changeSonShowStatus(true)
        } else if (parentStatus == ItemStatus.ITEM_STATUS_HIDE) {
            // 父亲隐藏了，子包含的一切都隐藏
            changeSonShowStatus(false)
        }
    }


    /**
     * Starts with an empty selection list.
     */
    override fun initNowItemValue(): TypeSelectValueData {
        return TypeSelectValueData(arrayListOf())
    }

    /**
     * Deserializes with the shared Gson instance; malformed JSON throws.
     */
    override fun parseItemValue(json: String): TypeSelectValueData {
        return GenericInspect.GSONInstance.fromJson(json, TypeSelectValueData::class.java)
    }

    override fun changeShowFormat() {

    }

}
