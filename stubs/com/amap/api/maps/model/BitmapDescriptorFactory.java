// Stand-in for com.amap.api.maps.model.BitmapDescriptorFactory of the AMap (Gaode) 3D map SDK
// (com.amap.api:3dmap), which no registry serves here.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
