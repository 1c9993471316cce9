// Stand-in for com.amap.api.maps.MapView of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here. The SDK's MapView and TextureMapView differ only in how they
// render, and this stand-in renders nothing: it is the TextureMapView stand-in under this name.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends TextureMapView {
    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
