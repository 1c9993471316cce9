// Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (com.umeng.umsdk:push), which no
// registry serves here. Push is not available: the device is never registered, so the
// registration id is empty, as the SDK reports before registration.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getRegistrationId() {
        return "";
    }
}
