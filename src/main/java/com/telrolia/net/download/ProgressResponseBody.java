/*
 * Wraps a response body so that reading it reports progress. Type and length are passed through.
 * source() wraps the real source in a ProgressSource, which counts bytes and posts reports to the
 * main thread through mainHandler. ProgressSource and ReportRunnable read this class's
 * package-private fields.
 */
package com.telrolia.net.download;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    ResponseBody body;
    ProgressListener listener;
    private BufferedSource bufferedSource;

    /**
     * Progress is posted to the main looper, so listener callbacks run on the UI thread whatever
     * thread reads the body.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is created once and cached, so every caller shares one counting
        // wrapper and a single byte count.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(body.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
