/*
 * Classifies the current connection as "unreachable", "wifi" or "mobile" from ConnectivityManager
 * state.
 */
package com.telrolia.ecloudbase.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * No connectivity service, no active network, or an unavailable one gives "unreachable". A
     * Wi-Fi network that is connected or connecting gives "wifi". Any other available active
     * network gives "mobile", including one that is not cellular.
     */
    public static String getNetworkType(Context context) {
        // get the connectivity manager
        ConnectivityManager cap = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // get active info
        if (cap == null) {
            return "unreachable";
        }
        NetworkInfo active = cap.getActiveNetworkInfo();
        if (active == null || !active.isAvailable()) {
            return "unreachable";
        }

        // get type
        NetworkInfo info = cap.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo for TYPE_WIFI can return null, for example on a device without Wi-Fi;
        // that case falls through to "mobile".
        if (info != null) {
            NetworkInfo.State state = info.getState();
            if (state != null
                    && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "wifi";
            }
        }
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        manager.getNetworkType();
        return "mobile";
    }

}
