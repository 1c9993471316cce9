/*
 * Builds the page configuration for the self-handling (自主处置) form. getConfigData first makes sure
 * module configs have been fetched, then gets config JSON from getConfigByConfigCode. For
 * DEAL_BY_SELF, that method reads a Hawk cache entry and falls back to the bundled DealBySelf.json
 * asset; for other codes it defers to the superclass. Each configured line becomes an ItemData
 * with default status, and dealLastItemData receives the items saved earlier in the bound issue.
 * Buttons and the page name then complete the IssuePageConfig.
 */
package com.telrolia.issueupload.model

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.orhanobut.hawk.Hawk

import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.ModuleConfigBaseData
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.config.IssueActionBtn
import com.telrolia.inspectbase.data.config.IssueItemConfig
import com.telrolia.inspectbase.data.wrapper.IssueRelationWrapper
import com.telrolia.inspectbase.data.wrapper.ItemBridge
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.initializer.GenericInitializer
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.ModuleConfigUtil
import com.telrolia.issueupload.BuildConfig
import com.telrolia.issueupload.contract.DealBySelfContract
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.item.data.ItemStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自主处置 模型
 */
class DealBySelfModel : DealBySelfContract.AbsDealBySelfModel() {

    /**
     * Parses the issue's relationData JSON as IssueRelationWrapper and returns the saved
     * self-handling items, or an empty list when the wrapper, the result or the list is null.
     */
    private fun getItemDataListByIssue(issue: Issue): List<ItemBridge> {
        val relationData = issue.relationData
        val wrapper = GenericInspect.GSONInstance.fromJson(relationData, IssueRelationWrapper::class.java)
        return wrapper?.dealBySelfResult?.itemDataList ?: ArrayList()
    }


    override suspend fun getConfigByConfigCode(
        inspectTypeCode: String,
        configCode: IssueReportCode,
        useLocal: Boolean
    ): String {
        // The cache key combines the type code and sysId: code "A" with sysId 5 reads
        // "A_selfDeal5", while an empty code reads "selfDeal5". useLocal is not consulted in this
        // branch.
        return if (configCode == IssueReportCode.DEAL_BY_SELF) {
            // 缓存中没有配置时读取 assets 中的默认配置
            var invalidateCache = Hawk.get(if (TextUtils.isEmpty(inspectTypeCode)) {
                "selfDeal${ECloudConfig.sysId}"
            } else {
                "${inspectTypeCode}_selfDeal${ECloudConfig.sysId}"
            }) as String?
            invalidateCache = invalidateCache ?: ""
            // A missing or empty cache entry selects the asset file; otherwise the config field of
            // the parsed ModuleConfigBaseData is converted with toString, giving "" when parsing
            // or the field yields null.
            if (TextUtils.isEmpty(invalidateCache)) {
                GenericInspect.application.assets.open("DealBySelf.json").bufferedReader()
                    .use { it.readText() }
            } else {
                val baseData = GenericInspect.GSONInstance.fromJson(
                    invalidateCache,
                    ModuleConfigBaseData::class.java
                )
                baseData?.config?.toString() ?: ""
            }
        } else {
            super.getConfigByConfigCode(inspectTypeCode, configCode, useLocal)
        }
    }

    override suspend fun getConfigData(
        localInspectId: String,
        bindIssue: Issue?,
        inspectTypeCode: String,
        configCode: IssueReportCode
    ): IssuePageConfig = withContext(Dispatchers.IO) {
        // Runs the module config fetch only when the initializer flag says it has not happened
        // yet, and before any config is read.
        if (!GenericInitializer.moduleConfigAlreadyGet) {
            ModuleConfigUtil.getAllConfig()
        }
        val configJson = getConfigByConfigCode(inspectTypeCode, configCode, false)
        // An empty result triggers a second lookup with useLocal true; for DEAL_BY_SELF both calls
        // take the same branch because that branch ignores useLocal.
        val configWrapper = if (TextUtils.isEmpty(configJson)) {
            val defaultConfig = getConfigByConfigCode(inspectTypeCode, configCode, true)
            GenericInspect.GSONInstance.fromJson(defaultConfig, IssueItemConfig::class.java)
        } else {
            GenericInspect.GSONInstance.fromJson(configJson, IssueItemConfig::class.java)
        }

        var selectIssue = bindIssue
        // Only standalone builds with no bound issue fall back to the first issue of any type
        // stored for this local inspect id; otherwise a null bindIssue leaves originDataList null.
        if (BuildConfig.RUN_ALONE) {
            if (selectIssue == null) {
                selectIssue =
                    InspectDataBaseUtil.issueRepository.getAllTypeIssueByLocalInspectId(
                        localInspectId
                    ).firstOrNull()
            }
        }

        val originDataList = selectIssue?.let { bindIssue ->
            getItemDataListByIssue(bindIssue)
        }
        val lineList = ArrayList<ItemData>()
        val btnList = ArrayList<IssueActionBtn>()
        configWrapper?.line?.forEach { line ->
            lineList.add(ItemData(line, MutableLiveData(ItemStatus.SELECT_ITEM_DEFAULT_STATUS)))
        }
        // Called after every configured line has been added, so it receives the complete line list
        // together with the possibly null saved items.
        dealLastItemData(originDataList, lineList)

        configWrapper?.btn?.let { currentBtnList ->
            btnList.addAll(currentBtnList)
        }
        // The title falls back to "问题上报" when the config or its name is null.
        IssuePageConfig(configWrapper?.name ?: "问题上报", lineList, btnList)
    }
}
