// Stand-in for com.amap.api.services.geocoder.RegeocodeQuery of the AMap (Gaode) search SDK
// (com.amap.api:search), which no registry serves here: a reverse-geocoding query (point, radius in
// metres, coordinate type).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
