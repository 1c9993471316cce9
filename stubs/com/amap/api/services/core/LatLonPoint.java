// Stand-in for com.amap.api.services.core.LatLonPoint of the AMap (Gaode) search SDK
// (com.amap.api:search), which no registry serves here: a point for search queries.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
