/*
 * Connects the upload screen to IssueUploadModel. It loads the page config and reports success or
 * failure to the view. It also turns rows into ItemBridge entries for saving. loadConfigData is
 * the one hook a subclass overrides to change where the config comes from.
 */
package com.telrolia.issueupload.presenter

import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.ItemBridge
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.issueupload.contract.IssueUploadContract
import com.telrolia.issueupload.item.data.IssuePageConfig
import com.telrolia.issueupload.item.data.ItemData
import com.telrolia.issueupload.model.IssueUploadModel

/**
 * 问题上报
 */
open class IssueUploadPresenter(view: IssueUploadContract.IIssueUploadView) :
    BasePresenter<IssueUploadContract.IIssueUploadView, IssueUploadContract.IIssueUploadModel>(view) {

    private val model = IssueUploadModel()

    override fun getModel(): IssueUploadContract.IIssueUploadModel = model

    /** 取页面配置，上次录入的值(bindIssue)回填在表单项中 */
    suspend fun getConfigData(localInspectId: String, bindIssue: Issue?, inspectTypeCode: String, configCode: IssueReportCode) {
        // Any exception while loading, including a parse error, becomes the failure callback, so
        // the view never gets a partial config. A detached view, where view is null, gets no
        // callback.
        try {
            view?.getConfigDataSuccess(loadConfigData(localInspectId, bindIssue, inspectTypeCode, configCode))
        } catch (e: Exception) {
            e.printStackTrace()
            view?.getConfigDataFailed()
        }
    }

    protected open suspend fun loadConfigData(
        localInspectId: String, bindIssue: Issue?, inspectTypeCode: String, configCode: IssueReportCode
    ): IssuePageConfig = getModel().getConfigData(localInspectId, bindIssue, inspectTypeCode, configCode)

    /**
     * Passes straight to the model; the activity calls it while building the relation JSON on
     * save.
     */
    fun getItemBridge(itemAdapterDataWrapperList: List<ItemData>): List<ItemBridge> =
        getModel().getItemBridge(itemAdapterDataWrapperList)
}
