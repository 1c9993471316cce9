package com.telrolia.inspectbase.database.entity

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telrolia.inspectbase.data.api.response.InspectTaskPointResponse
import kotlinx.parcelize.Parcelize

/**
 * An inspection as kept on the device. [id] is the local id, [inspectId] the server's once the
 * inspection is started there; [endTime] 0 means unfinished; [isDelete] marks one deleted locally
 * and still to be deleted on the server.
 */
@Parcelize
@Entity(tableName = "inspect")
data class Inspect(
    @PrimaryKey var id: String = "",
    var orgId: String = "",
    var inspectId: String? = null,
    var inspectType: String = "",
    var startPosition: String? = null,
    var endPosition: String? = null,
    var userInfo: String = "",
    var relation: String? = null,
    var taskName: String? = null,
    var taskPointList: List<InspectTaskPointResponse>? = null,
    var inspectDuration: String = "",
    var startTime: Long = 0L,
    var distance: Float = 0f,
    var keyPoint: String = "",
    var endTime: Long? = 0L,
    var isDelete: Boolean = false
) : Parcelable
