/*
 * An OkHttp interceptor that wraps each response body in a ProgressResponseBody, so reading the
 * body reports progress to the given listener.
 */
package com.telrolia.net.download;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ProgressInterceptor implements Interceptor {

    private ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    // Replaces the response body with one that reports read progress
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request proceeds first, so the wrapping happens once headers arrive. Progress is
        // counted later, as the caller reads the body.
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), progressListener)).build();
    }
}
