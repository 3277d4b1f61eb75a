/*
 * Stand-in for Banner 1.x (com.youth.banner): this project's own code, written from the app's
 * calls, not the vendor's library.
 */
package com.youth.banner.listener;

/**
 * Told the position of a tapped banner image.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
