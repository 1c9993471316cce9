package com.telrolia.inspectbase.data.wrapper

import com.telrolia.inspectbase.data.api.response.InspectTaskPointResponse

/** The task points as received ([taskPointOriginData]) and as shown ([taskPointShow]). */
class TaskPointShowWrapper(
    val taskPointOriginData: List<InspectTaskPointResponse>,
    val taskPointShow: List<TaskPointShow>
)
