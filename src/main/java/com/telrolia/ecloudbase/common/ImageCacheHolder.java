package com.telrolia.ecloudbase.common;

import c.b.a.f_2;

import java.io.File;

public class ImageCacheHolder {

    private static f_2 cache;

    public static f_2 getImageCache() {
        if (cache == null) {
            synchronized (AppHelper.class) {
                // Checked again under the lock so a caller that waited reuses the first caller's
                // instance.
                if (cache == null) {
                    cache = new f_2.b_2(AppHelper.getApplication())
                            .d(50)
                            .c(new File(AppHelper.getExternalDownloadDir()))
                            .e(1024L * 1024 * 500).a();
                }
            }
        }
        return cache;
    }

}
