// Stand-in for com.amap.api.maps.model.Marker of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here. Map rendering is a renderer: the marker keeps its position, rotation,
// object and clickability; icons are not kept and nothing is drawn.
package com.amap.api.maps.model;

public final class Marker {
    private LatLng position;
    private Object object;
    private boolean clickable = true;
    private float rotateAngle;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void destroy() {
        position = null;
        object = null;
    }
}
