/*
 * Scales ViewPager pages by their offset from the centre, from full size at position 0 down to
 * mMinScale at distance 1 or more. The pivot slides so that shrinking pages lean toward the centre
 * page. Every branch sets scaleX after the delegate runs in BasePageTransformer, so the delegate's
 * scaleX never shows.
 */
package com.almetra.business.main.model;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransformer extends BasePageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;

    /**
     * Scale used at and beyond one page away; it defaults to 0.85, so side pages show at 85% size.
     */
    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {

    }

    /**
     * The delegate is stored as given; a null delegate is allowed because BasePageTransformer
     * checks for it.
     */
    public ScaleInTransformer(float mMinScale, ViewPager.PageTransformer pageTransformer) {
        this.mMinScale = mMinScale;
        this.mPageTransformer = pageTransformer;
    }

    public ScaleInTransformer(float mMinScale) {
        this(mMinScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(ViewPager.PageTransformer pageTransformer) {
        this(DEFAULT_MIN_SCALE, pageTransformer);
    }

    @Override
    public void pageTransform(View page, float position) {
        int width = page.getWidth();
        // getHeight and getWidth return ints, so the division truncates: a height of 101 gives
        // pivotY 50. pivotY keeps this centre value in every branch, while pivotX is overwritten
        // in each branch below.
        page.setPivotY(page.getHeight() / 2);
        page.setPivotX(width / 2);
        if (position < -1) { // [-Infinity,-1)

            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
            // Pivot at the right edge, which matches the value the middle branch reaches at
            // position -1, so the page does not jump as it leaves range.
            page.setPivotX(width);
        } else if (position <= 1) { // a页滑到b页 a页从 0.0 -1 b页从1 ~ 0.0
            if (position < 0) {
                // Scale rises linearly from mMinScale at -1 to 1 at 0. For example, with 0.85 at
                // position -0.5, the scale is 0.85 + 0.5 × 0.15 = 0.925.
                float scaleFactor = mMinScale + (1 + position) * (1 - mMinScale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // The pivot moves from the centre (0.5 × width at 0) to the right edge (width at
                // -1); at -0.5 it is 0.75 × width.
                page.setPivotX(width * (DEFAULT_CENTER + (DEFAULT_CENTER * -position)));
            } else {
                // Position 0 takes this branch and gives a scale of exactly 1. At 0.4 with 0.85,
                // the scale is 0.85 + 0.6 × 0.15 = 0.94.
                float scaleFactor = mMinScale + (1 - position) * (1 - mMinScale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                // The pivot moves from the centre at 0 to the left edge at 1; at 0.4 it is 0.5 ×
                // 0.6 = 0.3 × width.
                page.setPivotX(width * ((DEFAULT_CENTER * (1 - position))));
            }
        } else { // (1,+Infinity]
            // Left-edge pivot, continuous with the middle branch at position 1.
            page.setPivotX(0);
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }
    }
}
