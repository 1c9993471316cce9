/*
 * Serves as the issue upload screen in self-handling mode. With the DEAL_BY_SELF config code it
 * uses its own title and DealBySelfPresenter, and on save it writes the handling result into
 * bindIssue rather than refreshing the issue passed in. With any other config code, both the title
 * and the refresh fall through to the inherited behaviour.
 */
package com.telrolia.issueupload.view.activity

import com.orhanobut.logger.Logger
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.DealBySelfResult
import com.telrolia.inspectbase.data.wrapper.IssueRelationWrapper
import com.telrolia.inspectbase.data.wrapper.IssueServerJsonWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.issueupload.contract.DealBySelfContract
import com.telrolia.issueupload.presenter.DealBySelfPresenter
import com.telrolia.issueupload.presenter.IssueUploadPresenter
import org.json.JSONObject

@Route(path = "/issue/deal")
class DealBySelfActivity : IssueUploadActivity(), DealBySelfContract.IDealBySelfView {

    /**
     * Only DEAL_BY_SELF gets the fixed title; every other code keeps the title the parent picks.
     */
    override fun getTitleByConfigCode(configCode: IssueReportCode): String {
        return if (configCode == IssueReportCode.DEAL_BY_SELF) {
            "自行处理"
        } else {
            super.getTitleByConfigCode(configCode)
        }
    }


    override fun initData() {
        super.initData()
    }

    override fun setPresenter(): IssueUploadPresenter = DealBySelfPresenter(this)

    /**
     * Adds only a log line; the inserted issue comes unchanged from the parent.
     */
    override suspend fun insertNewIssue(
        inspectNotNull: Inspect,
        mediaKeyList: MutableList<String>,
        jsonObject: JSONObject
    ): Issue {
        Logger.d("自行处理，插入新问题")
        return super.insertNewIssue(inspectNotNull, mediaKeyList, jsonObject)
    }

    override suspend fun refreshIssue(
        dataBaseIssue: Issue,
        mediaKeyList: MutableList<String>,
        jsonObject: JSONObject
    ) {
        // In DEAL_BY_SELF mode a null bindIssue means nothing is written at all.
        if (configCode == IssueReportCode.DEAL_BY_SELF) {
            //自行处理上报结果需要拼接在之前的对应问题中
            bindIssue?.let {
                // The bound issue's relationData is parsed, given the new result and serialized
                // back. Fields that IssueRelationWrapper maps are kept, and any earlier
                // dealBySelfResult is overwritten.
                val relationWrapper = GenericInspect.GSONInstance.fromJson(
                    it.relationData,
                    IssueRelationWrapper::class.java
                )
                Logger.d("查看当前关联信息:${relationWrapper}")
                // The result pairs the presenter's getItemBridge output for the current adapter
                // list with the media keys and the form JSON, which is stored as a string.
                val dealBySelfResult = DealBySelfResult(
                    (presenter as IssueUploadPresenter).getItemBridge(getItemAdapterDataWrapperList()),
                    IssueServerJsonWrapper(mediaKeyList, jsonObject.toString())
                )
                Logger.d("查看当前自行处理结果:${dealBySelfResult}")
                relationWrapper.dealBySelfResult = dealBySelfResult
                it.relationData = GenericInspect.GSONInstance.toJson(
                    relationWrapper,
                    IssueRelationWrapper::class.java
                )
                // The flag and the rewritten relationData are set on the same object before
                // updateIssue, so both reach the repository in one write.
                it.isDealBySelf = -1
                InspectDataBaseUtil.issueRepository.updateIssue(it)
            }
        } else {
            super.refreshIssue(dataBaseIssue, mediaKeyList, jsonObject)
        }
    }

}
