// Stand-in for com.amap.api.maps.CameraUpdate of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here: a camera move, made by CameraUpdateFactory. Nothing is rendered,
// so it carries nothing.
package com.amap.api.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
