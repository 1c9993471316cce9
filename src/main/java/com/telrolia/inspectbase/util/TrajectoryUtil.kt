package com.telrolia.inspectbase.util

import com.amap.api.maps.model.LatLng
import com.telrolia.inspectbase.database.entity.Inspect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Reads an inspection's stored trajectory (its trajectories' path arrays, oldest first). */
object TrajectoryUtil {

    private suspend fun getPoints(inspect: Inspect): List<JSONObject> = withContext(Dispatchers.IO) {
        val points = mutableListOf<JSONObject>()
        InspectDataBaseUtil.trajectoryRepository.getTrajectoryByLocalInspectId(inspect.id).forEach { trajectory ->
            val path = trajectory.path
            if (!path.isNullOrEmpty()) {
                val array = JSONArray(path)
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { points.add(it) }
                }
            }
        }
        points
    }

    /** The last point of the inspection's trajectory (point JSON), or null when it has none. */
    suspend fun getLastTrajectoryPoint(inspect: Inspect): JSONObject? = getPoints(inspect).lastOrNull()

    /** The inspection's trajectory as map points: the fixes the point filter kept ("valid", true when missing). */
    suspend fun getInspectTrajectory(inspect: Inspect): List<LatLng> =
        getPoints(inspect).filter { it.optBoolean("valid", true) }.map { LatLng(it.optDouble("lttd"), it.optDouble("lgtd")) }
}
