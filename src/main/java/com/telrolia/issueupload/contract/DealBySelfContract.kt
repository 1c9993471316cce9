/*
 * Contract for the DealBySelf page, whose view is the issue upload view itself. AbsDealBySelfModel
 * forwards config lookup and last-value merging to a private IssueUploadModel. That leaves
 * getConfigData as the only step a subclass must write to build the page's IssuePageConfig.
 */
package com.telrolia.issueupload.contract

import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.ItemBridge
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.model.IssueUploadModel

/**
 * 自行处理：页面即问题上报页面，配置另取
 */
interface DealBySelfContract {

    /**
     * Adds no methods, so the page is driven by the same getConfigDataSuccess and
     * getConfigDataFailed callbacks as issue upload.
     */
    interface IDealBySelfView : IssueUploadContract.IIssueUploadView

    abstract class AbsDealBySelfModel {
        /**
         * Each model instance owns its own IssueUploadModel, and both forwarding methods below go
         * through it.
         */
        private val issueUploadModel = IssueUploadModel()

        /** 自行处理以外的配置按问题上报取 */
        open suspend fun getConfigByConfigCode(
            inspectTypeCode: String, configCode: IssueReportCode, useLocal: Boolean
        ): String = issueUploadModel.getConfigByConfigCode(inspectTypeCode, configCode, useLocal)

        /**
         * The step subclasses must supply. Unlike IIssueUploadModel, this takes a non-null id,
         * type and code; only bindIssue may be null.
         */
        abstract suspend fun getConfigData(
            localInspectId: String, bindIssue: Issue?, inspectTypeCode: String, configCode: IssueReportCode
        ): IssuePageConfig

        /**
         * Forwards unchanged and returns whatever IssueUploadModel.dealLastItemData returns.
         */
        fun dealLastItemData(lastItemDataList: List<ItemBridge>?, itemAdapterDataWrapperList: MutableList<ItemData>) =
            issueUploadModel.dealLastItemData(lastItemDataList, itemAdapterDataWrapperList)
    }
}
