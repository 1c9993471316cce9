package com.telrolia.inspectbase.data

/** The lines and key points of an inspection, as drawn and as kept in Inspect.keyPoint. */
class InspectLineAndKeyPointDataWrapper(
    val lineList: List<InspectLineDataWrapper>?,
    val keyPointList: List<InspectKeyPointDataWrapper>?
)
