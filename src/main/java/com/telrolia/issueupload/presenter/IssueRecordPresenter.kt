/*
 * Provides the presenters for the issue record screens. The shared loadRecordMarkConfig reads the
 * common report config and returns the marks of its first media, type and status rows. The
 * fragment presenter hands those marks to its view and loads records. The self-handling presenter
 * passes the marks to DealBySelfRecordModel. IssueRecordPresenter does no data work and uses an
 * empty model.
 */
package com.telrolia.issueupload.presenter

import android.text.TextUtils
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.base.BaseModel
import com.telrolia.inspectbase.base.BasePresenter
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.config.IssueItemConfig
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.issueupload.IssueRecordMarkConfig
import com.telrolia.issueupload.contract.DealBySelfRecordContract
import com.telrolia.issueupload.contract.IssueRecordContract
import com.telrolia.issueupload.contract.IssueRecordFragmentContract
import com.telrolia.issueupload.model.DealBySelfRecordModel
import com.telrolia.issueupload.model.IssueRecordFragmentModel
import com.telrolia.issueupload.model.IssueUploadModel

/**
 * 记录列表取值的表单项：问题上报配置中第一个多媒体项、第一个类型项(名称)、状态项
 */
private suspend fun loadRecordMarkConfig(): IssueRecordMarkConfig? {
    val uploadModel = IssueUploadModel()
    // Tries the config with the flag set to false first, and falls back to the flag set to true
    // when that result is null or empty.
    val json = uploadModel.getConfigByConfigCode(null, IssueReportCode.COMMON_REPORT_CODE, false)
        .takeUnless { TextUtils.isEmpty(it) }
        ?: uploadModel.getConfigByConfigCode(null, IssueReportCode.COMMON_REPORT_CODE, true)
    // A null JSON string, or a config without a line list, makes the result null.
    val lines = GenericInspect.GSONInstance.fromJson(json, IssueItemConfig::class.java)?.line ?: return null
    // A view type with no matching row gives an empty mark.
    fun markOf(view: String) = lines.firstOrNull { it.view == view }?.mark ?: ""
    // Callers read marks by position: media at 0, type at 1, status at 2, and an empty fourth
    // slot.
    return IssueRecordMarkConfig(listOf(markOf("media"), markOf("type"), markOf("status"), ""))
}

class IssueRecordPresenter(view: IssueRecordContract.IIssueRecordView) :
    BasePresenter<IssueRecordContract.IIssueRecordView, BaseModel>(view) {
    /**
     * An empty anonymous model only satisfies the base class.
     */
    private val model = object : BaseModel {}
    override fun getModel(): BaseModel = model
}

class IssueRecordFragmentPresenter(view: IssueRecordFragmentContract.IIssueRecordFragmentView) :
    BasePresenter<IssueRecordFragmentContract.IIssueRecordFragmentView, IssueRecordFragmentContract.IIssueRecordFragmentModel>(view) {
    private val model = IssueRecordFragmentModel()
    override fun getModel(): IssueRecordFragmentContract.IIssueRecordFragmentModel = model

    suspend fun getRecordShowKeyConfig(): IssueRecordMarkConfig? = loadRecordMarkConfig()

    suspend fun getIssueRecord(inspect: Inspect, showKey: List<String>) {
        val list = getModel().getIssueRecord(inspect, showKey)
        // An empty record list is reported the same way as a failure.
        if (list.isEmpty()) view?.getIssueRecordFailedOrEmpty() else view?.getIssueRecordSuccess(list)
    }
}

class DealBySelfRecordPresenter(view: DealBySelfRecordContract.IDealBySelfRecordView) :
    BasePresenter<DealBySelfRecordContract.IDealBySelfRecordView, DealBySelfRecordContract.IDealBySelfRecordModel>(view) {
    private val model = DealBySelfRecordModel()
    override fun getModel(): DealBySelfRecordContract.IDealBySelfRecordModel = model

    suspend fun getDealBySelfIssueList(localInspectId: String) {
        // If there is no config, four empty marks keep the model's index reads in range.
        val markList = loadRecordMarkConfig()?.data ?: listOf("", "", "", "")
        view?.getDealBySelfIssueListSuccess(getModel().getDealBySelfIssueList(localInspectId, markList))
    }
}
