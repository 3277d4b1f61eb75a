package com.almetra.recordvideo;

import android.graphics.Bitmap;

/**
 * A recorded clip: its local path and its first frame (null when none could be read).
 */
public class VideoInfoEvent {

    public String path;
    public Bitmap bitmap;

    public VideoInfoEvent(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }
}
