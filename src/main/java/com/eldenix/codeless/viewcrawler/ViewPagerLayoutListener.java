/*
 * On the first global layout where a ViewPager has an adapter, replaces it with a
 * TrackingPagerAdapter wrapping it and then unregisters; while the adapter is null it keeps
 * listening.
 */
package com.eldenix.codeless.viewcrawler;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

final class ViewPagerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewPager viewPager;

    ViewPagerLayoutListener(final ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onGlobalLayout() {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // The removal that follows the wrapping keeps later layouts from wrapping the wrapper
            // again.
            viewPager.setAdapter(new TrackingPagerAdapter(adapter));
        }
        final ViewTreeObserver observer = viewPager.getViewTreeObserver();
        if (observer.isAlive() && adapter != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                observer.removeOnGlobalLayoutListener(this);
            } else {
                observer.removeGlobalOnLayoutListener(this);
            }
        }
    }
}
