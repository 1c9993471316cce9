// Stand-in for com.amap.api.maps.model.BitmapDescriptor of the AMap (Gaode) 3D map SDK
// (com.amap.api:3dmap), which no registry serves here: a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
