/*
 * RequestManager subclass in which as() is the only place that builds GlideRequestBuilder
 * instances. The asBitmap, asDrawable, asFile and load casts hold because the superclass builds
 * its builders through as(). setRequestOptions makes sure the stored options are always
 * GlideRequestOptions.
 */
package com.telrolia.ecloudbase.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode,
                         Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Glide's typed request methods build through this override, so each builder they return
        // is a GlideRequestBuilder.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<File> asFile() {
        // Typed to File; the cast relies on asFile() building through as().
        return (GlideRequestBuilder<File>) super.asFile();
    }

    public GlideRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Converting here keeps the stored options GlideRequestOptions, whatever type of
     * RequestOptions the caller passes.
     */
    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // 非GlideRequestOptions的配置先转换为GlideRequestOptions
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Starts from a fresh GlideRequestOptions and applies every setting from the given
            // options, so nothing from them is lost.
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
