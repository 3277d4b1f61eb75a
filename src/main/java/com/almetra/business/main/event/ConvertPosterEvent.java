/*
 * Event carrying a list of poster bitmaps, held as the reference passed in.
 */
package com.almetra.business.main.event;

import android.graphics.Bitmap;

import java.util.List;

public class ConvertPosterEvent {
    public List<Bitmap> bitmaps;

    public ConvertPosterEvent(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
