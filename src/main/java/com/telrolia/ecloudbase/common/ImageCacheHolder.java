/*
 * Lazily builds one shared proxy cache server that keeps at most 50 files and 500 MB (1024 × 1024
 * × 500 = 524,288,000 bytes) in AppHelper's external download folder. Double-checked locking on
 * the volatile field, synchronised on AppHelper.class, stops two concurrent first calls from each
 * building a server. AppHelper.init must have run first.
 */
package com.telrolia.ecloudbase.common;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

public class ImageCacheHolder {

    private static volatile HttpProxyCacheServer cache;

    public static HttpProxyCacheServer getImageCache() {
        if (cache == null) {
            synchronized (AppHelper.class) {
                if (cache == null) {
                    cache = new HttpProxyCacheServer.Builder(AppHelper.getApplication())
                            .maxCacheFilesCount(50)
                            .cacheDirectory(new File(AppHelper.getExternalDownloadDir()))
                            .maxCacheSize(1024L * 1024 * 500).build();
                }
            }
        }
        return cache;
    }

}
