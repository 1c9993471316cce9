/*
 * Supplies the map's default centre from ECloudConfig and tests whether a point falls inside the
 * visible map area.
 */
package com.telrolia.inspecthomepage.model

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.VisibleRegion
import com.telrolia.inspectbase.util.ECloudConfig
import com.telrolia.inspecthomepage.contract.InspectHomePageFragmentContract

class InspectHomePageFragmentModel : InspectHomePageFragmentContract.IInspectHomePageFragmentModel {
    override fun getDefaultLatLng(): LatLng? {
        // optDouble returns 0.0 when a key is absent, so only a missing config yields null here.
        val mapLat = ECloudConfig.getConfig()?.optDouble("map_lat", 0.0)
        val mapLng = ECloudConfig.getConfig()?.optDouble("map_lng", 0.0)
        if (mapLat == null || mapLng == null) {
            return null
        }
        return LatLng(mapLat, mapLng)
    }

    override fun isMapPointInScreen(visibleRegion: VisibleRegion, latLng: LatLng): Boolean {
        // Latitude must lie between nearRight (south) and farLeft (north), and longitude between
        // farLeft (west) and nearRight (east). The comparisons are strict, so a point exactly on
        // an edge counts as off screen.
        if (latLng.latitude > visibleRegion.nearRight.latitude &&
                latLng.latitude < visibleRegion.farLeft.latitude &&
                latLng.longitude > visibleRegion.farLeft.longitude &&
                latLng.longitude < visibleRegion.nearRight.longitude) {
            return true
        }
        return false
    }
}
