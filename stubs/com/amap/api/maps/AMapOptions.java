// Stand-in for com.amap.api.maps.AMapOptions of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here: the one constant the app reads.
package com.amap.api.maps;

public class AMapOptions {
    public static final int ZOOM_POSITION_RIGHT_CENTER = 1;
}
