package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

/** Test side: what the AMap stand-in holds on a map (the markers, polylines and polygons made). */
public final class MapOverlays {

    private MapOverlays() {
    }

    public static <T> List<T> of(AMap map, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object overlay : map.overlays) if (type.isInstance(overlay)) list.add(type.cast(overlay));
        return list;
    }
}
