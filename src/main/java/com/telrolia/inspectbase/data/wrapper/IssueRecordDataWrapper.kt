package com.telrolia.inspectbase.data.wrapper

import com.telrolia.inspectbase.database.entity.Issue

/** A row of an issue record list: the issue's image, name, state and time. */
class IssueRecordDataWrapper(
    val id: String,
    val imgPath: String?,
    val projectName: String,
    val projectStatus: Boolean,
    val issueRecordTime: Long,
    val bindIssue: Issue
)
