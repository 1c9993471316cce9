package com.telrolia.inspectbase.data.config

/** An inspection page's config: title, map layer, top bar, function items and what the map draws. */
class InspectPageConfig(
    val name: String?,
    val mapType: String?,
    val topBar: String?,
    val item: List<InspectPageFunctionItem>?,
    val pointAndLine: Boolean,
    val drawIssuePoint: Boolean
)
