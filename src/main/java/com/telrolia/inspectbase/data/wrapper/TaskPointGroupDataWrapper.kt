/*
 * A named group of task points whose id comes from its first point.
 */
package com.telrolia.inspectbase.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A titled group of task points. */
@Parcelize
class TaskPointGroupDataWrapper(val groupName: String?, val list: MutableList<TaskPointItemData>) : Parcelable {
    /**
     * Null for an empty list.
     */
    val groupId: String?
        get() = list.firstOrNull()?.groupId
}
