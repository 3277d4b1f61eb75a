/*
 * Loads banner images into an ImageView through GlideApp, choosing the placeholder by the path
 * value.
 */
package com.almetra.glide;

import android.content.Context;
import android.widget.ImageView;

import com.almetra.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    private int placeholder;

    public BannerImageLoader(int placeholder) {
        this.placeholder = placeholder;
    }

    @Override public void displayImage(Context context, Object path, ImageView imageView) {
        // An empty-string path gets the fixed index_banner drawable as its placeholder; any other
        // path, including null, gets the placeholder passed to the constructor.
        if (("").equals(path)) {
            GlideApp.with(context)
                .load(path)
                .placeholder(R.drawable.index_banner)
                .into(imageView);
        } else {
            GlideApp.with(context)
                .load(path)
                .placeholder(placeholder)
                .into(imageView);
        }
    }
}
