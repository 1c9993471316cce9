package com.telrolia.issueupload

/**
 * 问题记录列表展示取值的表单项标识：[0] 名称, [2] 状态
 */
data class IssueRecordMarkConfig(val data: List<String>)
