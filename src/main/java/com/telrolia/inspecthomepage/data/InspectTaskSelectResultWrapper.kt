/*
 * Pairs a task name, empty by default, with optional task list data.
 */
package com.telrolia.inspecthomepage.data

import com.telrolia.inspectbase.data.api.response.InspectTaskListData

data class InspectTaskSelectResultWrapper(
    val taskName: String? = "",
    val relationData: InspectTaskListData? = null
)
