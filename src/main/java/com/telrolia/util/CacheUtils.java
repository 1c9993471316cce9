package com.telrolia.util;

import android.content.Context;

import java.io.File;

public class CacheUtils {

    /**
     * @param external true for the app's external cache folder (the internal one if there is none)
     * @return the app's cache folder, where the WebView keeps its cache
     */
    public static File getCacheDir(Context context, boolean external) {
        File dir = external ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }
}
