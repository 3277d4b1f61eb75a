package com.almetra.recordvideo;

/**
 * Posted when the trimmer is left without a clip, so the untrimmed video is dropped.
 */
public class VideoClipCancleEvent {
}
