// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap (Gaode) search SDK
// (com.amap.api:search), which no registry serves here. AMap's geocoding service is not
// reachable, so the reverse geocoding is handed to the platform android.location.Geocoder; where
// the device has no geocoder or it finds no address, getFromLocation throws AMapException.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    private final Context context;

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Blocking: call it off the main thread, as the SDK asks. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("geocoding is not available on this device");
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        }
        if (addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null) {
            throw new AMapException("no address found");
        }
        return new RegeocodeAddress(addresses.get(0).getAddressLine(0));
    }
}
