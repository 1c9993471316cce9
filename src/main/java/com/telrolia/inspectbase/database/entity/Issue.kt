package com.telrolia.inspectbase.database.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * An issue reported during an inspection ([localInspectId]): its position, time, form JSON,
 * relation data (IssueRelationWrapper JSON) and report type (IssueReportCode.code).
 * [isDealBySelf] is non-zero when the issue is to be (or was, -1) handled by the inspector.
 */
@Parcelize
@Entity(tableName = "issue")
data class Issue(
    @PrimaryKey val id: String,
    val localInspectId: String,
    val position: String?,
    val time: Long,
    var issueJson: String?,
    var relationData: String?,
    val reportType: Int,
    var isDealBySelf: Int,
    var isUploaded: Boolean
) : Parcelable
