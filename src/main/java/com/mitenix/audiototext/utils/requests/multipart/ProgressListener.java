/*
 * Callback that reports transfer progress as a count of units done against a total.
 */
package com.mitenix.audiototext.utils.requests.multipart;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
