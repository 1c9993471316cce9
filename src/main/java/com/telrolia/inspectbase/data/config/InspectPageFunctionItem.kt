package com.telrolia.inspectbase.data.config

/** A function button of an inspection page; [code] is an IssueConfigCode code. */
class InspectPageFunctionItem(
    val text: String?,
    val textColor: String?,
    val bgColor: String?,
    val icon: String?,
    val code: String?,
    val route: String?
)
