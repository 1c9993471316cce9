/*
 * Parses a shape JSON string into `TaskShapeArea` with the shared Gson instance and reads only its
 * first geometry: its first coordinate list as map points, its feature color, or its type. Each
 * method parses the string again on every call.
 */
package com.telrolia.inspectbase.util

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.GenericInspect
import com.telrolia.inspectbase.data.TaskShapeArea

object AreaShapeUtil {
    /**
     *  获取到区域数据的List数据
     */
    fun getTaskShapeAreaList(shapeContent: String): MutableList<LatLng> {
        val taskShapeArea =
            GenericInspect.GSONInstance.fromJson(shapeContent, TaskShapeArea::class.java)
        val result = mutableListOf<LatLng>()
        // An empty geometry list or a missing coordinate list yields an empty result.
        taskShapeArea.geometries.firstOrNull()?.coordinates?.firstOrNull()?.forEach {
            // Each pair holds longitude first and latitude second, so it is swapped for
            // `LatLng(latitude, longitude)`; for example [116.4, 39.9] becomes `LatLng(39.9,
            // 116.4)`.
            result.add(LatLng(it[1], it[0]))
        }
        return result
    }

    /**
     * 获取区域标签的颜色值
     */
    fun getTaskShapeAreaColor(shapeContent: String): String {
        val taskShapeArea =
            GenericInspect.GSONInstance.fromJson(shapeContent, TaskShapeArea::class.java)
        // A missing geometry, property or feature yields "".
        return taskShapeArea.geometries.firstOrNull()?.properties?.feature?.color ?: ""
    }

    /**
     * 获取到区域数据的List数据类型
     */
    fun getTaskShapeType(shapeContent: String): String {
        val taskShapeArea =
            GenericInspect.GSONInstance.fromJson(shapeContent, TaskShapeArea::class.java)
        return taskShapeArea.geometries.firstOrNull()?.type ?: ""
    }
}
