package com.telrolia.ecloudbase.alive.location;

import com.amap.api.location.AMapLocation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending callback invoked with an {@link AMapLocation}.
 */
public interface LocationListener {
    /**
     * Kotlin suspend shape: it returns Unit or the suspension marker and resumes startContinuation
     * later.
     */
    Object onLocation(final AMapLocation aMapLocation, final Continuation<? super Unit> startContinuation);
}
