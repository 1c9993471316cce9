/*
 * Turns the stored issues of one inspect into record rows for display. On the IO dispatcher, it
 * loads the common issues by the inspect's id. Each issue is mapped to an IssueRecordDataWrapper
 * whose image, name and status come from IssueRecordUtil.getMarkValue with keys taken from
 * markList, keeping the issue's time and the issue itself.
 */
package com.telrolia.issueupload.model

import com.telrolia.inspectbase.data.wrapper.IssueRecordDataWrapper
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.util.InspectDataBaseUtil
import com.telrolia.inspectbase.util.IssueRecordUtil
import com.telrolia.issueupload.contract.IssueRecordFragmentContract

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 问题记录 Fragment 模型
 */
class IssueRecordFragmentModel : IssueRecordFragmentContract.IIssueRecordFragmentModel {
    /**
     * An inspect with no issues yields an empty list. A null name becomes "", a null or non-"true"
     * status becomes false, and imgPath may stay null.
     */
    override suspend fun getIssueRecord(
        inspect: Inspect,
        markList: List<String>
    ): List<IssueRecordDataWrapper> {
        return arrayListOf<IssueRecordDataWrapper>().apply {
            // The list is filled inside withContext on IO, and apply returns it only after that
            // block completes, so callers always receive it fully populated.
            withContext(Dispatchers.IO) {
                // For every issue, markList must hold at least three entries: index 0 gives the
                // image, 1 the name and 2 the upload flag. The flag is true only when its value reads
                // "true", ignoring case.
                InspectDataBaseUtil.issueRepository.getCommonIssueByLocalInspectId(
                    inspect.id
                ).forEach { issue ->
                    add(
                        IssueRecordDataWrapper(
                            id = issue.id,
                            imgPath = IssueRecordUtil.getMarkValue(markList[0], issue),
                            projectName = IssueRecordUtil.getMarkValue(
                                markList[1],
                                issue
                            ) ?: "",
                            projectStatus = IssueRecordUtil.getMarkValue(
                                markList[2],
                                issue
                            )?.toBoolean() == true,
                            issueRecordTime = issue.time,
                            bindIssue = issue
                        )
                    )
                }
            }
        }
    }
}
