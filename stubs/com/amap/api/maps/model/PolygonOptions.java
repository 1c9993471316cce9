// Stand-in for com.amap.api.maps.model.PolygonOptions of the AMap (Gaode) 3D map SDK
// (com.amap.api:3dmap), which no registry serves here. Nothing is drawn, so the points and
// colours are accepted and not kept.
package com.amap.api.maps.model;

public final class PolygonOptions {
    public PolygonOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }
}
