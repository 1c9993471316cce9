/*
 * Runs on the main thread and forwards one read result to the body's listener.
 */
package com.telrolia.net.download;

class ReportRunnable implements Runnable {

    final long read;
    final ProgressSource progressSource;

    ReportRunnable(ProgressSource progressSource, long read) {
        this.progressSource = progressSource;
        this.read = read;
    }

    @Override
    public void run() {
        // The total is read when this runs, not when it was posted, so it may count later reads as
        // well. done is true only for the end-of-stream result -1.
        progressSource.responseBody.listener.onProgress(progressSource.bytesRead, progressSource.responseBody.body.contentLength(), read == -1);
    }
}
