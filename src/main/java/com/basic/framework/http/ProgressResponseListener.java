package com.basic.framework.http;

/**
 * Told how many bytes of a response body have been read.
 */
public interface ProgressResponseListener {

    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
