// Stand-in for com.amap.api.location.AMapLocationListener of the AMap (Gaode) location SDK
// (com.amap.api:location), which no registry serves here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
