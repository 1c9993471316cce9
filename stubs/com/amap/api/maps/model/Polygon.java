// Stand-in for com.amap.api.maps.model.Polygon of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here. Nothing is drawn, so there is nothing to remove.
package com.amap.api.maps.model;

public final class Polygon {
    public Polygon(PolygonOptions options) {
    }

    public void remove() {
    }
}
