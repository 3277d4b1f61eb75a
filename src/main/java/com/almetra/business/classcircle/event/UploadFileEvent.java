package com.almetra.business.classcircle.event;

/**
 * Holds the path of the file to upload.
 */
public class UploadFileEvent {
    public String filePath;

    public UploadFileEvent(String filePath){
        this.filePath = filePath;
    }
}
