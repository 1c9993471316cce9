/*
 * Builds the issue-report page from a JSON configuration and reads state back from the page's
 * list. getConfigData first tries the configuration cached in Hawk under a key made from the
 * inspect type code, the report kind and ECloudConfig.sysId. When that yields an empty string it
 * reads a bundled asset instead. The config's line entries become ItemData rows and its btn
 * entries become the bottom buttons, and rows are then refilled by position from a saved Issue
 * through dealLastItemData and setLastItemDataToConfig. The RecyclerView helpers look only at
 * attached rows for a given widget type, and getItemBridge turns rows back into the ItemBridge
 * form that the refill step reads.
 */
package com.telrolia.issueupload.model

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.hawk.Hawk
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.ModuleConfigBaseData
import com.telrolia.inspectbase.const_.InspectTypeCode
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.config.IssueActionBtn
import com.telrolia.inspectbase.data.config.IssueItemConfig
import com.telrolia.inspectbase.data.wrapper.ItemBridge
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.initializer.GenericInitializer
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.IssueRelationUtil
import com.telrolia.inspectbase.util.ModuleConfigUtil
import com.telrolia.issueupload.BuildConfig
import com.telrolia.issueupload.contract.IssueUploadContract
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemStatus
import com.telrolia.issueupload.item.data.value.StatusButtonValueData
import com.telrolia.issueupload.item.widget.MediaIssueItem
import com.telrolia.issueupload.item.widget.ShowInfoIssueItem
import com.telrolia.issueupload.item.widget.StatusButtonIssueItem
import com.telrolia.issueupload.item.widget.TabButtonIssueItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * IssueUploadModel 问题上报（数据层）
 */
class IssueUploadModel : IssueUploadContract.IIssueUploadModel {

    /**
     * Each report code maps to one asset file and one base key. A null or unlisted code takes the
     * else branch, which behaves exactly like COMMON_REPORT_CODE. With useLocal the whole asset is
     * returned as text. Otherwise the cached JSON is parsed as ModuleConfigBaseData and its config
     * is returned via toString, and a missing value in Hawk gives "".
     */
    override suspend fun getConfigByConfigCode(
        inspectTypeCode: String?,
        configCode: IssueReportCode?, useLocal: Boolean
    ): String =
        when (configCode) {
            //安全巡检上报
            IssueReportCode.SAFE_REPORT_REPORT_CODE -> {
                if (useLocal) {
                    // The use block closes the reader after reading. AssetManager.open throws an
                    // IOException if the named asset is missing, and nothing here catches it.
                    GenericInspect.application.assets.open("configSafeReport.json").bufferedReader().use { it.readText() }
                } else {
                    var newConfigCode = "safeReport"
                    // Example: a null or empty inspectTypeCode keeps "safeReport", while "A" gives
                    // "A_safeReport". The sysId is then appended with no separator. The same key
                    // rule repeats in every branch below.
                    if (!TextUtils.isEmpty(inspectTypeCode)) {
                        newConfigCode = "${inspectTypeCode}_$newConfigCode"
                    }
                    // Hawk.get returns null when the key is absent, and Gson returns null for a
                    // null string, so the chain ends in "".
                    GenericInspect.GSONInstance.fromJson(
                        Hawk.get(newConfigCode + ECloudConfig.sysId) as String?,
                        ModuleConfigBaseData::class.java
                    )?.config?.toString() ?: ""
                }
            }
            //日常保洁上报
            IssueReportCode.DAILY_CLEAN_REPORT_CODE -> {
                if (useLocal) {
                    GenericInspect.application.assets.open("configDailyClean.json").bufferedReader().use { it.readText() }
                } else {
                    var newConfigCode = "dailyClean"
                    if (!TextUtils.isEmpty(inspectTypeCode)) {
                        newConfigCode = "${inspectTypeCode}_$newConfigCode"
                    }
                    GenericInspect.GSONInstance.fromJson(
                        Hawk.get(newConfigCode + ECloudConfig.sysId) as String?,
                        ModuleConfigBaseData::class.java
                    )?.config?.toString() ?: ""
                }
            }
            //问题上报
            IssueReportCode.COMMON_REPORT_CODE -> {
                if (useLocal) {
                    GenericInspect.application.assets.open("config.json").bufferedReader().use { it.readText() }
                } else {
                    var newConfigCode = "issueUpload"
                    if (!TextUtils.isEmpty(inspectTypeCode)) {
                        newConfigCode = "${inspectTypeCode}_$newConfigCode"
                    }
                    GenericInspect.GSONInstance.fromJson(
                        Hawk.get(newConfigCode + ECloudConfig.sysId) as String?,
                        ModuleConfigBaseData::class.java
                    )?.config?.toString() ?: ""
                }
            }
            //点位项目巡检上报
            IssueReportCode.TASK_POINT_ITEM -> {
                if (useLocal) {
                    // For the device inspect type, point-item reports read a separate asset. Every
                    // other type uses taskPointConfig.json.
                    if (inspectTypeCode == InspectTypeCode.CODE_DEVICE.code) {
                        GenericInspect.application.assets.open("deviceIsuueReport.json").bufferedReader().use { it.readText() }
                    } else {
                        GenericInspect.application.assets.open("taskPointConfig.json").bufferedReader().use { it.readText() }
                    }
                } else {
                    var newConfigCode = "pointReport"
                    if (!TextUtils.isEmpty(inspectTypeCode)) {
                        newConfigCode = "${inspectTypeCode}_$newConfigCode"
                    }
                    GenericInspect.GSONInstance.fromJson(
                        Hawk.get(newConfigCode + ECloudConfig.sysId) as String?,
                        ModuleConfigBaseData::class.java
                    )?.config?.toString() ?: ""
                }
            }
            //事件快照上报
            IssueReportCode.SNAPSHOT -> {
                if (useLocal) {
                    GenericInspect.application.assets.open("configSnapshot.json").bufferedReader().use { it.readText() }
                } else {
                    var newConfigCode = "snapshot"
                    if (!TextUtils.isEmpty(inspectTypeCode)) {
                        newConfigCode = "${inspectTypeCode}_$newConfigCode"
                    }
                    GenericInspect.GSONInstance.fromJson(
                        Hawk.get(newConfigCode + ECloudConfig.sysId) as String?,
                        ModuleConfigBaseData::class.java
                    )?.config?.toString() ?: ""
                }
            }
            else -> {
                //问题上报
                if (useLocal) {
                    GenericInspect.application.assets.open("config.json").bufferedReader().use { it.readText() }
                } else {
                    var newConfigCode = "issueUpload"
                    if (!TextUtils.isEmpty(inspectTypeCode)) {
                        newConfigCode = "${inspectTypeCode}_$newConfigCode"
                    }
                    GenericInspect.GSONInstance.fromJson(
                        Hawk.get(newConfigCode + ECloudConfig.sysId) as String?,
                        ModuleConfigBaseData::class.java
                    )?.config?.toString() ?: ""
                }
            }
        }

    /**
     * 获取页面配置
     * @param localInspectId String? 本地巡检id
     * @param bindIssue Issue
     * @param inspectTypeCode String?
     * @param configCode IssueReportCode? 针对不同的项目 页面不同的配置标识
     */
    override suspend fun getConfigData(
        localInspectId: String?, bindIssue: Issue?,
        inspectTypeCode: String?,
        configCode: IssueReportCode?
    ): IssuePageConfig =
        withContext(Dispatchers.IO) {
            //先判断模块配置是否获取过了
            if (!GenericInitializer.moduleConfigAlreadyGet) {
                //未获取则先拉取全部模块配置
                ModuleConfigUtil.getAllConfig()
            }
            // The cached configuration is tried first, and only an empty result falls back to the
            // bundled asset. A non-empty but malformed cached string is passed on to the Gson
            // parse below unchanged.
            val configJsonObjectStr = getConfigByConfigCode(inspectTypeCode, configCode, false)
            var workingConfig = if (TextUtils.isEmpty(configJsonObjectStr)) {
                getConfigByConfigCode(inspectTypeCode, configCode, true)
            } else {
                configJsonObjectStr
            }
            val itemConfig = GenericInspect.GSONInstance.fromJson(workingConfig, IssueItemConfig::class.java)
            var issue: Issue? = bindIssue
            // The lookup below runs only in RUN_ALONE builds when no Issue was bound. It takes the
            // first issue of the local inspect id, using "" when the id is null, so refilling can
            // be tried without a caller-supplied Issue.
            if (BuildConfig.RUN_ALONE) {
                //独立运行
                if (issue == null) {
                    issue = InspectDataBaseUtil.issueRepository
                        .getAllTypeIssueByLocalInspectId(localInspectId ?: "").firstOrNull()
                }
            }
            //如果上次结束点位时有录入数据则表单回显 有可能为空[比如用户点击完结巡检时完全未操作其他控件]
            val lastItemData = if (issue == null) null else IssueRelationUtil.getItemDataListByIssue(issue)

            val itemAdapterDataWrapperList = ArrayList<ItemData>()
            val bottomBtnList: MutableList<IssueActionBtn> = ArrayList<IssueActionBtn>()
            itemConfig?.line?.forEach {
                // Each row gets its own MutableLiveData, starting at SELECT_ITEM_DEFAULT_STATUS.
                // The refill step later posts the saved status into that same LiveData.
                itemAdapterDataWrapperList.add(ItemData(it, MutableLiveData(ItemStatus.SELECT_ITEM_DEFAULT_STATUS)))
            }
            // This must run after the rows are built. Its return value is ignored because the list
            // is changed in place.
            dealLastItemData(lastItemData,itemAdapterDataWrapperList)
            itemConfig?.btn?.let {
                bottomBtnList.addAll(it)
            }
            // The page title falls back to 问题上报 when the config has no name.
            IssuePageConfig(itemConfig!!.name?:"问题上报",itemAdapterDataWrapperList,bottomBtnList)
        }

    /**
     * A null or empty saved list returns the rows untouched. Example: with 3 rows and 5 saved
     * entries, only saved entries 0 to 2 are used and the last two are ignored.
     */
    override fun dealLastItemData(lastItemDataList: List<ItemBridge>?, itemAdapterDataWrapperList: MutableList<ItemData>): MutableList<ItemData> {
        if (lastItemDataList !=null && lastItemDataList.isNotEmpty()){
            for (index in 0 until minOf(itemAdapterDataWrapperList.size, lastItemDataList.size)){
                // Saved entries are paired with config items by position, so the saved list must
                // follow the config's line order. Config items past the saved list keep defaults.
                setLastItemDataToConfig(lastItemDataList[index],itemAdapterDataWrapperList[index])
            }
            return itemAdapterDataWrapperList
        }else{
            return itemAdapterDataWrapperList
        }
    }

    /**
     * Depth-first walk in child-index order. A ViewGroup is only descended into and never added
     * itself, so the result holds only EditText leaves. A view that is neither gives an empty
     * list.
     */
    override fun findEditTextView(view: View): List<EditText> {
        val editTexts = mutableListOf<EditText>()
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val childView = view.getChildAt(i)
                editTexts.addAll(findEditTextView(childView))
            }
        } else if (view is EditText) {
            editTexts.add(view)
        }
        return editTexts
    }

    /**
     * 获取当前问题是否有问题
     */
    override fun getIssueState(
        recyclerView: RecyclerView,
        itemAdapterDataWrapperList: List<ItemData>
    ): Boolean? {
        // layoutManager.childCount counts only rows currently attached, so a status row scrolled
        // out of view is not found here. That case is covered by the data fallback below.
        val listChildItemCount = recyclerView.layoutManager?.childCount ?: 0
        // 取不到新的子项时沿用上一个找到的子项
        var firstChild: View? = null
        for (i in 0 until listChildItemCount) {
            val itemView = recyclerView.layoutManager?.getChildAt(i) as? ViewGroup
            if ((itemView?.childCount ?: 0) > 0) {
                // The widget is taken as the first child of the attached row at index i, read
                // through recyclerView.getChildAt rather than through the layout manager.
                firstChild = (recyclerView.getChildAt(i) as ViewGroup).getChildAt(0)
            }
            //找到问题状态按钮
            if (firstChild is StatusButtonIssueItem) {
                return firstChild.getCheck()
            }
        }
        // When no attached row holds the status button, the first row whose config view is
        // "status" decides. Its stored JSON value is parsed as StatusButtonValueData and its check
        // is returned. With no such row the result is null.
        itemAdapterDataWrapperList.forEach {
            //找不到问题状态按钮，查看当前值是否为问题类型
            if (it.itemConfigData.view == "status") {
                return GenericInspect.GSONInstance.fromJson(
                    it.nowItemValue,
                    StatusButtonValueData::class.java
                ).check
            }
        }
        return null
    }

    /**
     * One bridge is built per row, in row order. That order is what dealLastItemData relies on
     * when it pairs saved entries by position. A null status maps to 0, and serverParams is stored
     * as a string that setLastItemDataToConfig parses back into a JSONObject.
     */
    override fun getItemBridge(itemAdapterDataWrapperList: List<ItemData>): List<ItemBridge> {
        val list = mutableListOf<ItemBridge>()
        itemAdapterDataWrapperList.forEach {
            list.add(ItemBridge(it.itemConfigData.mark,it.sonShowStatus.value?.value ?: 0,it.nowItemValue,it.visible,it.showTips,it.serverParams.toString()))
        }
        return list
    }

    /**
     * 获取当前页是否有地址定位的item
     */
    override fun getLocationAddressItem(recyclerView: RecyclerView): ShowInfoIssueItem? {
        // Same attached-row scan as getIssueState. A ShowInfoIssueItem whose config value is not
        // "local_address" is skipped and the scan goes on, so only the address row is returned.
        val listChildItemCount = recyclerView.layoutManager?.childCount ?: 0
        var firstChild: View? = null
        for (i in 0 until listChildItemCount) {
            val itemView = recyclerView.layoutManager?.getChildAt(i) as? ViewGroup
            if ((itemView?.childCount ?: 0) > 0) {
                firstChild = (recyclerView.getChildAt(i) as ViewGroup).getChildAt(0)
            }
            //找到地址定位item
            if (firstChild is ShowInfoIssueItem) {
                if (firstChild.getItemWrapperData()?.itemConfigData?.value == "local_address"){
                    return firstChild
                }
            }
        }
        return null
    }

    /**
     * The first attached row whose widget is a MediaIssueItem is returned. When that row is not
     * attached, the result is null.
     */
    override fun getMediaChild(recyclerView: RecyclerView): MediaIssueItem? {
        val listChildItemCount = recyclerView.layoutManager?.childCount ?: 0
        var firstChild: View? = null
        for (i in 0 until listChildItemCount) {
            val itemView = recyclerView.layoutManager?.getChildAt(i) as? ViewGroup
            if ((itemView?.childCount ?: 0) > 0) {
                firstChild = (recyclerView.getChildAt(i) as ViewGroup).getChildAt(0)
            }
            //找到多媒体item
            if (firstChild is MediaIssueItem) {
                return firstChild
            }
        }
        return null
    }

    /**
     * Same scan, returning the first attached single- or multi-select tab item, or null.
     */
    override fun getTabSelectChildItem(recyclerView: RecyclerView): TabButtonIssueItem? {
        val listChildItemCount = recyclerView.layoutManager?.childCount ?: 0
        var firstChild: View? = null
        for (i in 0 until listChildItemCount) {
            val itemView = recyclerView.layoutManager?.getChildAt(i) as? ViewGroup
            if ((itemView?.childCount ?: 0) > 0) {
                firstChild = (recyclerView.getChildAt(i) as ViewGroup).getChildAt(0)
            }
            //找到选择按钮(单选、复选)
            if (firstChild is TabButtonIssueItem) {
                return firstChild
            }
        }
        return null
    }

    /**
     * 获取上次的录入数据并回填到item配置表单中
     * @param lastItemData ItemBridge 上次的录入数据
     * @param itemData ItemData 待回填的item
     * @return ItemData
     */
    override fun setLastItemDataToConfig(lastItemData: ItemBridge, itemData: ItemData): ItemData {
        // The fields are set one at a time in this order. If serverParamsString is not valid JSON,
        // the JSONObject constructor throws after nowItemValue is already restored. showTips,
        // status and visible then keep their defaults, and the item is still returned after the
        // stack trace is printed.
        try {
            itemData.nowItemValue = lastItemData.nowItemValue
            itemData.serverParams = JSONObject(lastItemData.serverParamsString)
            itemData.showTips = lastItemData.showTips
            // postValue is used because getConfigData runs on the IO dispatcher, and
            // LiveData.setValue may only be called on the main thread. The new status reaches
            // observers later, on the main thread.
            itemData.sonShowStatus.postValue(ItemStatus.getItemStatusByValue(
                lastItemData.sonShowStatusValue
            ))
            itemData.visible = lastItemData.visible
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return itemData
    }
}
