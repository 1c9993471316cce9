// Stand-in for com.amap.api.maps.AMap of the AMap (Gaode) 3D map SDK (com.amap.api:3dmap), which no
// registry serves here. Map rendering is a renderer: this map controller makes the overlay objects
// the app asks for and keeps them in the order made, with the map type and UI settings; nothing is
// drawn, the camera does not move, and markers are never tapped. Touches on its TextureMapView reach the OnMapTouchListener.
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    OnMapTouchListener touchListener;
    /** The markers, polylines and polygons on the map. */
    final List<Object> overlays = new ArrayList<>();

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /** Where on the view the map centre sits; nothing is drawn, so it is not kept. */
    public void setPointToCenter(int x, int y) {
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(options));
    }

    /** The markers on the map that are not destroyed (the whole map counts as the screen). */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) shown.add((Marker) overlay);
        }
        return shown;
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    /** Nothing is drawn, so there is no camera to move. */
    public void animateCamera(CameraUpdate update) {
    }

    /** Kept for the SDK's signature: no marker is ever tapped on a map that draws nothing. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.touchListener = listener;
    }
}
