package com.telrolia.inspectbase.data.config

/** An issue form's config: its name, its lines (items) and its buttons. */
class IssueItemConfig(
    val name: String?,
    val line: List<ItemConfigData>?,
    val btn: List<IssueActionBtn>?
)
