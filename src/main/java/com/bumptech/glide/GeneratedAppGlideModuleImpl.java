package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.almetra.glide.GlideRequests;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name when it initialises (written by hand in place of Glide's
 * annotation processor output). Its factory makes every RequestManager a GlideRequests, which
 * GlideApp.with relies on. Options, components and manifest modules stay Glide's defaults.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    public GeneratedAppGlideModuleImpl() {
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequests(glide, lifecycle, treeNode, context);
            }
        };
    }
}
