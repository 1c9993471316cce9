// Stand-in for com.amap.api.location.AMapLocationClient of the AMap (Gaode) location SDK
// (com.amap.api:location), which no registry serves here. Location is a device: this client asks
// the platform LocationManager for fixes (GPS and/or network provider by the option's mode, at the
// option's interval) and hands each one to the listener as an AMapLocation on the main thread.
// It delivers nothing until the platform reports a location; without the location permission it
// delivers one failure with the SDK's error code 12. No AMap positioning, cache or address lookup.
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            stopLocation();
        }
        started = true;
        List<String> providers = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        try {
            List<String> available = locationManager.getAllProviders();
            for (String provider : providers) {
                if (available.contains(provider)) {
                    locationManager.requestLocationUpdates(provider, option.getInterval(), 0f,
                            platformListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            final AMapLocation failure = new AMapLocation("lbs");
            failure.errorCode = 12;
            failure.errorInfo = "缺少定位权限 " + e.getMessage();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (started && listener != null) {
                        listener.onLocationChanged(failure);
                    }
                }
            });
            stopLocation();
        }
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(platformListener);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The SDK keeps itself alive in a foreground service of its own with this notification; here
     * the app's own foreground service does that, so this and disableBackgroundLocation do nothing.
     */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
    }

    public void disableBackgroundLocation(boolean removeNotification) {
    }

    private void deliver(Location location) {
        if (!started || listener == null) {
            return;
        }
        if (!option.isMockEnable() && location.isFromMockProvider()) {
            return;
        }
        AMapLocation aMapLocation = new AMapLocation(location);
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        // The SDK's types: 1 GPS, 5 Wi-Fi, 6 cell; a network fix is counted as Wi-Fi.
        aMapLocation.setLocationType(gps ? AMapLocation.LOCATION_TYPE_GPS : 5);
        aMapLocation.trustedLevel = 2;
        if (gps) {
            aMapLocation.gpsAccuracyStatus = location.hasAccuracy() && location.getAccuracy() <= 30f
                    ? 1 : AMapLocation.GPS_ACCURACY_BAD;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        listener.onLocationChanged(aMapLocation);
    }
}
