package com.telrolia.inspectbase.data.wrapper

import com.telrolia.inspectbase.database.entity.Issue

/**
 * A task point shown in a group: its id and name, the group (upper task point) it belongs to, and
 * the issue reported for it with that issue's state.
 */
class TaskPointItemData(
    val id: String,
    val name: String,
    val groupName: String? = null,
    val groupId: String? = null
) {
    var bindIssue: Issue? = null
    var status: Boolean? = null
}
