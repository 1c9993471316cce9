/*
 * Runs location requests through one AMapLocationClient per helper instance. Each startLocation
 * call stops the client's running request, or creates the client on first use. It then applies
 * options with address lookup and the sign-in purpose, and starts locating with the given
 * listener. A null listener returns before the client is touched.
 */
package com.telrolia.ecloudbase.common;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    private AMapLocationClient locationClient;

    public void startLocation(Context context, AMapLocationListener locationListener) {
        if (locationListener == null) {
            return;
        }
        // Reusing the client means the context from the first call stays bound to it; later
        // contexts are ignored.
        if (locationClient != null) {
            locationClient.stopLocation();
        } else {
            locationClient = new AMapLocationClient(context);
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose
                .SignIn);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }
}
