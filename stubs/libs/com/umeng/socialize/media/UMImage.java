/*
 * Stand-in for Umeng share (com.umeng.socialize): this project's own code, written from the
 * app's calls, not the vendor's library. No share platform is available through it.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share, with an optional thumbnail.
 */
public class UMImage {

    private final Bitmap bitmap;
    private UMImage thumb;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
