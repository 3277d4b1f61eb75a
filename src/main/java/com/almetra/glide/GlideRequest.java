package com.almetra.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequest继承RequestBuilder，链式调用的返回类型改为GlideRequest，并直接提供常用的请求选项
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The base method stores the merged options and returns this same builder.
     */
    @CheckResult @NonNull @Override public GlideRequest<TranscodeType> apply(
        @NonNull RequestOptions options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @CheckResult @NonNull public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        this.requestOptions = getMutableOptions().placeholder(resourceId);
        return this;
    }

    @CheckResult @NonNull public GlideRequest<TranscodeType> diskCacheStrategy(
        @NonNull DiskCacheStrategy strategy) {
        this.requestOptions = getMutableOptions().diskCacheStrategy(strategy);
        return this;
    }

    @CheckResult @NonNull @Override public GlideRequest<TranscodeType> load(
        @DrawableRes @RawRes @Nullable Integer id) {
        return (GlideRequest<TranscodeType>) super.load(id);
    }
}
