package com.telrolia.inspectbase.data.wrapper

/** A top-level task point with its groups of task points. */
class TaskPointShow(
    val taskHeadGroup: TaskPointHeadGroup,
    val taskPointGroupDataList: List<TaskPointGroupDataWrapper>
)
