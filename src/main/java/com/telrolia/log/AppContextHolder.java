package com.telrolia.log;

import android.content.Context;

/**
 * Holds the application context the log database is opened with.
 */
public class AppContextHolder {

    private static Context context;

    public static void setContext(Context context) {
        AppContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
