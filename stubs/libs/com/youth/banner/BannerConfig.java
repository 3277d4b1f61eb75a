/*
 * Stand-in for Banner 1.x (com.youth.banner): this project's own code, written from the app's
 * calls, not the vendor's library.
 */
package com.youth.banner;

/**
 * Values for Banner.setBannerStyle and Banner.setIndicatorGravity.
 */
public final class BannerConfig {

    /** Style: a row of dots, the current page's filled. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: centred or at the right end of the bottom edge. */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
