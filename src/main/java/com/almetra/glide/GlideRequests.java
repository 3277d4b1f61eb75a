/*
 * Narrows Glide's RequestManager so that each request-building call returns GlideRequest or
 * GlideRequests instead of the base types, which lets callers chain GlideOptions methods. Each
 * override delegates to the superclass and casts what it returns. The casts depend on as()
 * returning GlideRequest instances. setRequestOptions turns any plain RequestOptions into
 * GlideOptions, so stored options keep the subclass type.
 */
package com.almetra.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * GlideRequests继承RequestManger，返回类型改为GlideRequest
 */
public class GlideRequests
    extends RequestManager {

    /**
     * Passes the Glide instance, lifecycle and tree node straight to RequestManager, which ties
     * pausing and resuming of requests to that lifecycle.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Creates every GlideRequest this manager hands out; the downcasts in the other overrides rely
     * on this returning the subclass.
     */
    @Override @CheckResult @NonNull public <ResourceType> GlideRequest<ResourceType> as(
        @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * Merges the given options into the defaults, then returns this manager typed as GlideRequests
     * so calls can be chained.
     */
    @NonNull @Override public GlideRequests applyDefaultRequestOptions(
        @NonNull RequestOptions toApply) {
        return (GlideRequests) super.applyDefaultRequestOptions(toApply);
    }

    /**
     * Replaces the default options instead of merging them, and returns this manager typed for
     * chaining.
     */
    @NonNull @Override public GlideRequests setDefaultRequestOptions(
        @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @CheckResult @NonNull @Override public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult @NonNull @Override public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load overload builds a Drawable request whatever the model type is (bitmap, string,
     * uri, file, resource id, URL, bytes or any object), so all of them return
     * GlideRequest<Drawable>.
     */
    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @DrawableRes @RawRes @Nullable Integer id) {
        return (GlideRequest<Drawable>) super.load(id);
    }

    @CheckResult @Deprecated @Override public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(
        @Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @CheckResult @NonNull @Override public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * downloadOnly, download and asFile give File requests that deliver the cached source file
     * instead of a decoded image.
     */
    @CheckResult @NonNull @Override public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @CheckResult @NonNull @Override public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @CheckResult @NonNull @Override public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * 确保设置的请求选项都是GlideOptions
     */
    @Override protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as given; anything else is copied into
        // a new GlideOptions through apply, so the stored options are always that subclass.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
