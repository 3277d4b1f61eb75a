/*
 * Stand-in for Banner 1.x (com.youth.banner): this project's own code, written from the app's
 * calls, not the vendor's library.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item (whatever was passed to Banner.setImages) into the page's ImageView.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
