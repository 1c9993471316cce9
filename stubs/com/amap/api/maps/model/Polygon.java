// Stand-in for com.amap.api.maps.model.Polygon of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here. Nothing is drawn: the polygon keeps its points and colours, as
// the SDK's getters give them, until it is removed.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private boolean removed;

    public Polygon(PolygonOptions options) {
        this.points = new ArrayList<>(options.points);
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isVisible() {
        return !removed;
    }

    public void remove() {
        removed = true;
    }
}
