/*
 * Reuses the whole upload flow of IssueUploadPresenter, including error reporting and item
 * bridges. Only the source of the page config changes: it overrides loadConfigData to read from
 * DealBySelfModel.
 */
package com.telrolia.issueupload.presenter

import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.issueupload.contract.DealBySelfContract
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.model.DealBySelfModel

/**
 * 自行处理：页面配置由 DealBySelfModel 取，其余同问题上报
 */
class DealBySelfPresenter(view: DealBySelfContract.IDealBySelfView) : IssueUploadPresenter(view) {

    /**
     * Used only for loading the config; every other call still goes to the parent's
     * IssueUploadModel.
     */
    private val dealBySelfModel = DealBySelfModel()

    override suspend fun loadConfigData(
        localInspectId: String, bindIssue: Issue?, inspectTypeCode: String, configCode: IssueReportCode
    ): IssuePageConfig = dealBySelfModel.getConfigData(localInspectId, bindIssue, inspectTypeCode, configCode)
}
