// Stand-in for com.amap.api.maps.MapView of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap),
// which no registry serves here. Map rendering is a renderer: a plain grey FrameLayout holding
// the AMap controller, like TextureMapView; the lifecycle calls are accepted, touches go to the map's touch listener.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xE1));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (map.touchListener != null) {
            map.touchListener.onTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /** The map takes every gesture, as the SDK's view does. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
