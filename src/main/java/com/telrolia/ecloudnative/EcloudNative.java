package com.telrolia.ecloudnative;

import android.content.Context;

/**
 * A native methods that implemented by C / C++
 *
 */
public final class EcloudNative {
    public static final EcloudNative instance = new EcloudNative();

    static {
        // Runs when the class initialises; getKey needs this library loaded.
        System.loadLibrary("ecloud");
    }

    private EcloudNative() {

    }

    public final native String getKey(Context context);
}
