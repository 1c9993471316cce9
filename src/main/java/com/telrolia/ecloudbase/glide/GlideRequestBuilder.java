package com.telrolia.ecloudbase.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Covariant overrides keep chained calls typed as GlideRequestBuilder. Each cast holds because the
 * base methods return this builder or a clone of the same class.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so instances come only from GlideRequests.as in this package.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(RequestListener<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>)super.m0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Options are merged into this builder; passing GlideRequestOptions keeps the option
        // overrides typed.
        return (GlideRequestBuilder<TranscodeType>)super.apply(options);
    }


    public GlideRequestBuilder<TranscodeType> copy() {
        // Delegates to c() and narrows the result; the name copy is kept on the public surface.
        return (GlideRequestBuilder<TranscodeType>)super.c();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>)super.e();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // A clone gets its own options, so changing one builder never affects the other.
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>)super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.k(resourceId);
    }


    @Override
    public GlideRequestBuilder<TranscodeType> z0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>)super.z0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        // Bitmap and String loads each set the model for this one request; a later load replaces
        // the earlier model.
        return (GlideRequestBuilder<TranscodeType>)super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> B0(Object model) {
        // Accepts any model object and keeps the builder's transcode type unchanged.
        return (GlideRequestBuilder<TranscodeType>)super.B0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>)super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder<TranscodeType>)super.O();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>)super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>)super.Q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>)super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        // Width and height are in pixels and apply only to this request.
        return (GlideRequestBuilder<TranscodeType>)super.override(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>)super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(g_2 key) {
        return (GlideRequestBuilder<TranscodeType>)super.e0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(boolean useUnlimitedSourceGeneratorsPool) {
        return (GlideRequestBuilder<TranscodeType>)super.g0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>)super.h0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>)super.l0(skipMemoryCache);
    }
}
