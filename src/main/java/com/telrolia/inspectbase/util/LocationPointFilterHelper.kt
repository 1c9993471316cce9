package com.telrolia.inspectbase.util

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng

/**
 * Decides which fixes the trajectory keeps, by the organisation's patrol config: a fix less
 * accurate than loc_accuracy (m), one that would mean moving faster than max_speed (m/s) since the
 * last kept fix, or one closer than min_distance (m) to it, is dropped.
 */
class LocationPointFilterHelper {

    private var lastKeptPoint: AMapLocation? = null

    /** True when [aMapLocation] is dropped. */
    fun doFilter(aMapLocation: AMapLocation): Boolean {
        val config = ECloudConfig.getConfig()
        if (aMapLocation.accuracy > (config?.optDouble("loc_accuracy", 200.0) ?: 200.0)) {
            return true
        }
        val last = lastKeptPoint
        if (last != null) {
            val distance = AMapUtils.calculateLineDistance(
                LatLng(last.latitude, last.longitude), LatLng(aMapLocation.latitude, aMapLocation.longitude)
            )
            val seconds = (aMapLocation.time - last.time) / 1000.0
            if (seconds > 0 && distance / seconds > (config?.optDouble("max_speed", 20.0) ?: 20.0)) {
                return true
            }
            if (distance < (config?.optDouble("min_distance", 5.0) ?: 5.0)) {
                return true
            }
        }
        lastKeptPoint = aMapLocation
        return false
    }
}
