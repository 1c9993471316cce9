// Stand-in for com.umeng.message.PushAgent of the Umeng push SDK (com.umeng.umsdk:push), which no
// registry serves here. It registers the device plainly: the first call makes a registration id
// for this install and keeps it in the app's preferences, so the same id comes back until the app
// data is cleared. No messages arrive through it: the rest of push is not available.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String REGISTRATION_ID = "registration_id";
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** This install's registration id: 44 hex characters, made once and kept. */
    public synchronized String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(REGISTRATION_ID, "");
        if (id.isEmpty()) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            id = hex.toString();
            prefs.edit().putString(REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
