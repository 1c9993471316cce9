package com.telrolia.net.download;

import android.os.Handler;
import android.os.Looper;

import e.e0;
import e.x;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends e0 {

    e0 body;
    ProgressListener listener;
    private BufferedSource bufferedSource;

    /**
     * Reports are posted to the main looper, so listeners run on the main thread whichever thread
     * reads the body.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressResponseBody(e0 body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public x H() {
        return body.H();
    }

    @Override
    public long G() {
        return body.G();
    }

    @Override
    public BufferedSource K() {
        // Built once and reused, so every read passes through the same ProgressSource and adds to
        // one running count.
        if (null == bufferedSource) {
            bufferedSource = Okio.buffer(wrapSource(body.K()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ProgressSource(this, source);
    }
}
