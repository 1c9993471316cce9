// Stand-in for com.amap.api.services.geocoder.RegeocodeAddress of the AMap (Gaode) search SDK
// (com.amap.api:search), which no registry serves here: the answer of a reverse-geocoding query.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
