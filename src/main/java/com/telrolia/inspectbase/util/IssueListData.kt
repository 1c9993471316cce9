package com.telrolia.inspectbase.util

import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.TemporaryIssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect

/**
 * The issues of [inspect] of the given report type (IssueReportCode.code; the common report
 * lists every issue but the other types), as rows: first media path, marked name and state, time.
 */
suspend fun getIssueListData(inspect: Inspect?, reportType: Int): List<TemporaryIssueRecordDataWrapper> {
    inspect ?: return emptyList()
    val issues = if (reportType == IssueReportCode.COMMON_REPORT_CODE.code) {
        InspectDataBaseUtil.issueRepository.getCommonIssueByLocalInspectId(inspect.id)
    } else {
        InspectDataBaseUtil.issueRepository.getIssueListByReportType(inspect.id, reportType)
    }
    return issues.map { issue ->
        val json = IssueRelationUtil.getIssueJsonObjectByIssue(issue)
        val imgPath = IssueRelationUtil.getIssueMediaJsonKey(issue).firstNotNullOfOrNull { key ->
            json.optJSONArray(key)?.optString(0)?.takeIf { it.isNotEmpty() }
        }
        val wrapper = IssueRelationUtil.getIssueRelationWrapper(issue)
        TemporaryIssueRecordDataWrapper(
            imgPath = imgPath,
            name = wrapper?.itemDataList?.firstOrNull()?.let {
                IssueRecordUtil.getMarkValue(it.mark, issue)
            } ?: "",
            status = wrapper?.issueState == true,
            time = issue.time,
            bindIssue = issue
        )
    }
}
