/*
 * Counts the bytes read through the wrapped source and, when a listener is set, posts a
 * ReportRunnable after every read.
 */
package com.telrolia.net.download;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {


    long bytesRead = 0;
    final ProgressResponseBody responseBody;

    ProgressSource(ProgressResponseBody responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // This local holds this call's result and hides the running-total field of the same name.
        long bytesRead = super.read(sink, byteCount);
        // At end of stream, read returns -1, which adds nothing to the total.
        this.bytesRead += bytesRead != -1 ? bytesRead : 0;

        if (responseBody.listener != null) {
            // The final -1 read is posted too, and that is how ReportRunnable signals completion.
            responseBody.mainHandler.post(new ReportRunnable(this, bytesRead));
        }
        return bytesRead;
    }
}
