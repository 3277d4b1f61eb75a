package com.basic.framework.http;

/**
 * Told how many bytes of a request body have been written.
 */
public interface ProgressRequestListener {

    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
