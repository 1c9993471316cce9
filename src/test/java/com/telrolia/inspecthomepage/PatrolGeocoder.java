/*
 * Under Robolectric, replaces Geocoder in tests that name it in @Config shadows. isPresent reports
 * true, and getFromLocation returns one Address at the requested coordinates with ADDRESS as its
 * first line, whatever maxResults is. Tests wait for ADDRESS on screen to know that a fix was
 * geocoded.
 */
package com.telrolia.inspecthomepage;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Test-side stand-in for the platform's geocoding service: every point lies on 东堤路, 江城区. */
@Implements(Geocoder.class)
public class PatrolGeocoder {
    public static final String ADDRESS = "广东省阳江市江城区东堤路";

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, ADDRESS);
        return Collections.singletonList(address);
    }
}
