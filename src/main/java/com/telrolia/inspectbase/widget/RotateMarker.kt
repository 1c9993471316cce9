package com.telrolia.inspectbase.widget

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

/** The inspector's location marker on a map: made once, then moved; [setMarkerType] tells its state. */
class RotateMarker {

    var marker: Marker? = null
        private set

    var markerType = 0
        private set

    fun create(aMap: AMap, latLng: LatLng): Marker =
        aMap.addMarker(MarkerOptions().position(latLng).anchor(0.5f, 0.5f)).also { marker = it }

    fun updatePosition(latLng: LatLng) {
        marker?.setPosition(latLng)
    }

    fun setMarkerType(type: Int) {
        markerType = type
    }
}
