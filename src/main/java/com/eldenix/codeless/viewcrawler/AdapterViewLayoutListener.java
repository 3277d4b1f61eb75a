/*
 * Waits for a global layout of an AdapterView, then asks SpecterViewTrackHelp.hookAdapterView to
 * hook it; once that returns an adapter the listener removes itself, otherwise it stays registered
 * and retries on the next layout pass.
 */
package com.eldenix.codeless.viewcrawler;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

final class AdapterViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdapterView adapterView;

    AdapterViewLayoutListener(final AdapterView adapterView) {
        this.adapterView = adapterView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            final Object adapter = SpecterViewTrackHelp.hookAdapterView(adapterView);
            final ViewTreeObserver observer = adapterView.getViewTreeObserver();
            if (observer.isAlive() && adapter != null) {
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
