/*
 * Room type converter that turns an inspection's task point tree into a Gson JSON string and back;
 * null stays null in both directions.
 */
package com.telrolia.inspectbase.database.converters

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.api.response.InspectTaskPointResponse

/** Keeps an inspection's task points as JSON. */
class InspectTaskPointConverter {

    @TypeConverter
    fun pointListToJsonString(pointList: List<InspectTaskPointResponse>?): String? =
        pointList?.let { GenericInspect.GSONInstance.toJson(it) }

    @TypeConverter
    fun jsonStringToPointList(json: String?): List<InspectTaskPointResponse>? =
        json?.let {
            // The TypeToken keeps the element type that List erases, so Gson builds
            // InspectTaskPointResponse objects rather than maps.
            GenericInspect.GSONInstance.fromJson(it, object : TypeToken<List<InspectTaskPointResponse>>() {}.type)
        }
}
