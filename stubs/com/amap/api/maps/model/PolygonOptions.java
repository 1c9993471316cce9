// Stand-in for com.amap.api.maps.model.PolygonOptions of the AMap (Gaode) 3D map SDK
// (com.amap.api:3dmap), which no registry serves here. Nothing is drawn; the points and colours
// are kept for the Polygon that AMap.addPolygon makes.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int strokeColor;
    int fillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng point : points) {
                this.points.add(point);
            }
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }
}
