/*
 * Carries one video URL string in a public field set by the constructor.
 */
package com.almetra.business.classcircle.event;

public class PreviewDetailVideoEvent {
    public String videoUrl;

    public PreviewDetailVideoEvent(String videoUrl){
        this.videoUrl = videoUrl;
    }
}
