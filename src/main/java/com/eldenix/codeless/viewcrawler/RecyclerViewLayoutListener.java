/*
 * On each global layout of a RecyclerView, passes its current adapter to
 * SpecterViewTrackHelp.hookRecyclerAdapter; once an adapter is present the listener unregisters
 * itself, so a view laid out before its adapter is set keeps being retried.
 */
package com.eldenix.codeless.viewcrawler;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

final class RecyclerViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final RecyclerView recyclerView;

    RecyclerViewLayoutListener(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onGlobalLayout() {
        try {
            final RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // The hook is called even when the adapter is still null; only the removal below
            // depends on it.
            SpecterViewTrackHelp.hookRecyclerAdapter(adapter, recyclerView);

            final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
            if (observer.isAlive() && adapter != null) {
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
