/*
 * Supplies app-level Glide options through @GlideModule. It replaces the disk cache with a
 * DiskLruCacheFactory at AppHelper.getGlideCacheDir(), capped at 512 * 1024 * 1024 = 536870912
 * bytes.
 */
package com.telrolia.ecloudbase.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.telrolia.ecloudbase.common.AppHelper;

@GlideModule
public class GlideAppModule extends AppGlideModule {

    /**
     * 设置缓存大小512M
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(AppHelper.getGlideCacheDir(), 512 * 1024 * 1024));
    }
}
