/*
 * Shows a detail image through GlideApp, scaled to fit and centred, with the placeholder given at
 * construction.
 */
package com.almetra.glide;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class InfoDetailImageLoader extends ImageLoader {

    private int placeholder;

    public InfoDetailImageLoader(int placeholder) {
        this.placeholder = placeholder;
    }

    @Override public void displayImage(Context context, Object path, ImageView imageView) {
        // Set before loading, so the placeholder and the final image both use FIT_CENTER.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideApp.with(context).load(path).placeholder(placeholder).into(imageView);
    }
}
