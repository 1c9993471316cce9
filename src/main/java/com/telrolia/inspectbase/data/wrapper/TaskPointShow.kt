package com.telrolia.inspectbase.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A top-level task point with its groups of task points. */
@Parcelize
class TaskPointShow(
    val taskHeadGroup: TaskPointHeadGroup,
    val taskPointGroupDataList: List<TaskPointGroupDataWrapper>
) : Parcelable
