/*
 * Wraps a request body so that writing it reports upload progress. writeTo sends the real body
 * through a buffered ProgressSink, which counts the bytes passing through. After each write, the
 * sink posts the written count, the total and a done flag to the listener on the main thread. The
 * type is passed through from the wrapped body. The length is also passed through, but becomes -1
 * if the wrapped body throws.
 */
package com.telrolia.net.upload;

import android.os.Handler;
import android.os.Looper;

import com.telrolia.net.download.ProgressListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {

    protected RequestBody body;
    protected ProgressListener listener;

    protected ProgressSink progressSink;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        // An IOException from the wrapped body's length gives -1, the same value used for an
        // unknown length.
        try {
            return body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink is made for each writeTo, so the counters start at zero on every write,
        // including a retried one.
        progressSink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(progressSink);

        body.writeTo(bufferedSink);

        // The flush is needed because the buffer can still hold the last bytes; without it they
        // would not reach the real sink or be counted.
        bufferedSink.flush();
    }

    protected final class ProgressSink extends ForwardingSink {

        private long bytesWritten = 0;
        private long totalBytes = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // Zero means the total has not been computed yet. A body whose length really is zero
            // is therefore asked again on every write.
            if (totalBytes == 0) {
                //避免重复计算 totalBytes
                totalBytes = UploadRequestBody.this.contentLength();
            }

            if (listener != null) {
                // The values are copied into finals so the posted runnable reports them as they
                // were at this write, not as they are later.
                final long written = bytesWritten;
                final long total = totalBytes;
                // With an unknown total of -1, done stays false for the whole upload.
                final boolean done = total >= 0 && written >= total;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // done is true once the written bytes reach a known total, for example 4096 of
                        // 4096.
                        outerRequestBody().listener.onProgress(written, total, done);
                    }
                });
            }
        }


        /**
         * Gives the anonymous runnable access to the enclosing request body and its listener.
         */
        final UploadRequestBody outerRequestBody() {
            return UploadRequestBody.this;
        }
    }

}
