package com.telrolia.inspecttemporary.data

import android.os.Parcelable
import com.telrolia.inspectbase.data.IssueReportCode
import com.telrolia.inspectbase.data.wrapper.TaskPointHeadGroup
import com.telrolia.inspectbase.data.wrapper.TaskPointShow
import com.telrolia.inspectbase.data.wrapper.TemporaryIssueRecordDataWrapper
import kotlinx.parcelize.Parcelize

/**
 * 暂存巡查中一种类型的问题：标题(名称和数量)，巡查点问题按巡查点分组，其他按问题列出
 */
@Parcelize
data class TemporaryIssueDataWrapper(
    val headData: TaskPointHeadGroup,
    val issueType: IssueReportCode,
    val taskPointContentData: List<TaskPointShow>?,
    val issueContentData: MutableList<TemporaryIssueRecordDataWrapper>?
) : Parcelable
