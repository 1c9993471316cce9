package com.telrolia.inspectbase.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.telrolia.inspectbase.database.entity.Issue

/**
 * A task point shown in a group: its id and name, the group (upper task point) it belongs to, and
 * the issue reported for it with that issue's state.
 */
@Parcelize
class TaskPointItemData(
    val id: String,
    val name: String,
    val groupName: String? = null,
    val groupId: String? = null
) : Parcelable {
    var bindIssue: Issue? = null
    var status: Boolean? = null
}
