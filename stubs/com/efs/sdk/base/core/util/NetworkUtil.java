// Stand-in for com.efs.sdk.base.core.util.NetworkUtil of the Umeng APM SDK (com.umeng.umsdk:apm),
// which no registry serves here. The one method the app calls, answered by the platform
// ConnectivityManager.
package com.efs.sdk.base.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
