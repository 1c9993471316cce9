// Stand-in for com.amap.api.location.AMapLocation of the AMap (Gaode) location SDK
// (com.amap.api:location), which no registry serves here. Like the SDK's class it is an
// android.location.Location (latitude, longitude, time, speed, bearing, accuracy come from there)
// with AMap's error code, location type, GPS quality and address fields added.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int GPS_ACCURACY_BAD = 0;

    // Set by AMapLocationClient (same package); the SDK's own codes: 0 success, 12 no permission.
    int errorCode = 0;
    String errorInfo = "success";
    private int locationType;
    int trustedLevel;
    int gpsAccuracyStatus = -1; // -1 unknown, 0 bad, 1 good
    private boolean fixLastLocation;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";
    private String street = "";
    private String streetNum = "";
    private String poiName = "";
    private String aoiName = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getTrustedLevel() {
        return trustedLevel;
    }

    public int getGpsAccuracyStatus() {
        return gpsAccuracyStatus;
    }

    public boolean isFixLastLocation() {
        return fixLastLocation;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
