/*
 * Loads the issues of one inspection that are marked for handling by the inspector, and maps each
 * one to a record row on the IO dispatcher. markList comes from loadRecordMarkConfig: index 0 is
 * the media mark, which gives the image, and index 1 is the type mark, which gives the name.
 */
package com.telrolia.issueupload.model

import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.IssueRecordUtil
import com.telrolia.issueupload.contract.DealBySelfRecordContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 自行处理记录：本次巡查中需要自行处理的问题(图片、名称取自记录的表单项)，已处理(isDealBySelf 为 -1)的标为已处理
 */
class DealBySelfRecordModel : DealBySelfRecordContract.IDealBySelfRecordModel {
    override suspend fun getDealBySelfIssueList(localInspectId: String, markList: List<String>): List<IssueRecordDataWrapper> =
        withContext(Dispatchers.IO) {
            // Reads markList[0] and markList[1], so the list needs at least two entries;
            // DealBySelfRecordPresenter always passes four.
            InspectDataBaseUtil.issueRepository.getDealBySelfIssueListByLocalInspectId(localInspectId).map { issue ->
                IssueRecordDataWrapper(
                    id = issue.id,
                    imgPath = IssueRecordUtil.getMarkValue(markList[0], issue),
                    projectName = IssueRecordUtil.getMarkValue(markList[1], issue) ?: "",
                    projectStatus = issue.isDealBySelf == -1,
                    issueRecordTime = issue.time,
                    bindIssue = issue
                )
            }
        }
}
