package com.telrolia.issueupload.item.data

import com.telrolia.inspectbase.data.config.IssueActionBtn

/**
 * 问题上报页面配置：标题、表单项、底部按钮
 */
data class IssuePageConfig(
    val name: String,
    val lineList: List<ItemData>,
    val btnList: List<IssueActionBtn>
)
