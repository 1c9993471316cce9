// Stand-in for com.amap.api.maps.model.MarkerOptions of the AMap (Gaode) 3D map SDK
// (com.amap.api:3dmap), which no registry serves here.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The icon; nothing is drawn here, so it is not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Where the icon sits on the point; nothing is drawn here, so it is not kept. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
