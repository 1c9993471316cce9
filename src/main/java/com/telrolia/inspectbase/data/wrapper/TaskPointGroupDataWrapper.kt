package com.telrolia.inspectbase.data.wrapper

/** A titled group of task points. */
class TaskPointGroupDataWrapper(val groupName: String?, val list: MutableList<TaskPointItemData>) {
    val groupId: String?
        get() = list.firstOrNull()?.groupId
}
