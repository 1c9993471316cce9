package com.telrolia.inspectbase.data.api.response

import java.io.Serializable

/** One tab of the duty-area task list (GET patroltab): its title and its task groups. */
class InspectTaskListResponse(
    val title: String?,
    val checked: Boolean?,
    val menus: ArrayList<InspectTaskListData>
) : Serializable
