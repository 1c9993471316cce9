package com.telrolia.inspectbase.data.wrapper

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.telrolia.inspectbase.database.entity.Issue

/** A row of a saved inspection's issue list: the issue's image, name, state and time. */
@Parcelize
class TemporaryIssueRecordDataWrapper(
    val imgPath: String?,
    val name: String,
    val status: Boolean,
    val time: Long,
    val bindIssue: Issue
) : Parcelable
