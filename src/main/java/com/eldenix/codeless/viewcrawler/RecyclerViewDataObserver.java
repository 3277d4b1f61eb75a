/*
 * Adapter observer for a RecyclerView that calls SpecterViewTrackHelp.onRecyclerViewChanged on a
 * full data change; the item-range callbacks only forward to the base class, so inserts, removals,
 * moves and range updates trigger nothing extra.
 */
package com.eldenix.codeless.viewcrawler;

import android.support.v7.widget.RecyclerView;

final class RecyclerViewDataObserver extends RecyclerView.AdapterDataObserver{
    final RecyclerView recyclerView;

    RecyclerViewDataObserver(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }


    @Override
    public void onChanged() {
        super.onChanged();
        // Helper failures are printed and swallowed so they don't propagate back into the
        // adapter's change notification.
        try {
            SpecterViewTrackHelp.onRecyclerViewChanged(recyclerView);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemRangeChanged(int i, int i1) {
        super.onItemRangeChanged(i,i1);
    }

    @Override
    public void onItemRangeChanged(int i, int i1, Object o) {
        super.onItemRangeChanged(i,i1,o);
    }

    @Override
    public void onItemRangeInserted(int i, int i1) {
        super.onItemRangeInserted(i,i1);
    }

    @Override
    public void onItemRangeRemoved(int i, int i1) {
        super.onItemRangeRemoved(i,i1);
    }

    @Override
    public void onItemRangeMoved(int i, int i1, int i2) {
        super.onItemRangeMoved(i,i1,i2);
    }
}
