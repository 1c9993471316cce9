package com.telrolia.inspectbase.data.api.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * One duty-area task group: its id, project code, name, area (m²), distance from the asking position (m) and its
 * area shape (GeoJSON-like, see TaskShapeArea).
 */
@Parcelize
class InspectTaskListData(
    val id: String?,
    val code: String?,
    val name: String,
    val measureArea: Double,
    val distance: Double,
    val shapeContent: String?
) : Parcelable, Serializable
