package com.telrolia.inspectbase.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A stretch of an inspection's ([localInspectId]) trajectory: [path] is a JSON array of points,
 * sent to the server once and then marked [isUploaded].
 */
@Entity(tableName = "trajectory")
data class Trajectory(
    @PrimaryKey val id: String,
    val orgId: String,
    val userInfo: String,
    val localInspectId: String,
    var path: String?,
    var isUploaded: Boolean = false,
    val createTime: Long
)
