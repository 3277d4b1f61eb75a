/*
 * Holds a single video URL string, assigned by the constructor to a public field.
 */
package com.almetra.business.classcircle.event;

public class PreviewVideoEvent {
    public String videoUrl;

    public PreviewVideoEvent(String videoUrl){
        this.videoUrl = videoUrl;
    }
}
