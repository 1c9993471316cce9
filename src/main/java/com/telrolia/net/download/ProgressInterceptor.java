package com.telrolia.net.download;

import e.d0;
import e.w;

import java.io.IOException;

public class ProgressInterceptor implements w {

    private ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    // Replaces the response body with one that reports read progress
    @Override
    public d0 a(w.a_2 chain) throws IOException {
        // The request goes out unchanged. Only the body that comes back is wrapped, so progress is
        // counted as the caller reads it.
        d0 response = chain.a(chain.S());
        return response.Q().b(new ProgressResponseBody(response.d(), progressListener)).c();
    }
}
