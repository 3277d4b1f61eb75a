/*
 * Combines two page transformers for a ViewPager: on every transformPage call, a delegate
 * transformer runs first and the subclass's pageTransform runs second. Because of this order,
 * properties the subclass sets, such as scale, overwrite those the delegate set on the same page.
 */
package com.almetra.business.main.model;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public static final float DEFAULT_CENTER = 0.5f;
    /**
     * Delegate that runs before pageTransform; it defaults to NonPageTransformer.INSTANCE, and
     * setting it to null skips delegation.
     */
    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    public BasePageTransformer() {

    }

    @Override
    public void transformPage(View view, float v) {
        // The null check lets a subclass constructor store a null delegate without failing here.
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, v);
        }
        pageTransform(view, v);
    }

    protected abstract void pageTransform(View page, float position);
}
