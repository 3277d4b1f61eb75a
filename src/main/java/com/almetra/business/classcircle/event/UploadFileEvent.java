package com.almetra.business.classcircle.event;

/**
 * Holds the upload state: "0" started, "1" done, "2" failed.
 */
public class UploadFileEvent {
    public String uploadState;

    public UploadFileEvent(String uploadState){
        this.uploadState = uploadState;
    }
}
