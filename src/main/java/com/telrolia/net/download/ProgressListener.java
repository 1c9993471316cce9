/*
 * Callback for transfer progress: the bytes so far, the total, and whether the transfer is done.
 */
package com.telrolia.net.download;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
