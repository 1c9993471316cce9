package com.telrolia.inspectbase.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A media file of an issue ([relateId]): its local path, its url once uploaded, type and time. */
@Entity(tableName = "attachment")
data class Attachment(
    @PrimaryKey val id: String,
    val relateId: String?,
    val path: String,
    var url: String?,
    val type: Int,
    val time: Long
)
