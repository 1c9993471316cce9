package com.telrolia.inspectbase.data.config

/** A button of an issue form: its text, colours and what it does. */
class IssueActionBtn(
    val name: String?,
    val textColor: String?,
    val bgColor: String?,
    val action: String?
)
