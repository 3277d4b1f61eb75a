/*
 * Registry that maps view types to AdapterDelegates in a SparseArray, which keeps keys in
 * ascending order. It picks the type for an item, returns the delegate for a type when a view is
 * created, and routes binding to the delegate matching the holder's stored view type.
 */
package com.almetra.widget.recycleview.delegate;

import android.util.SparseArray;

import com.almetra.widget.recycleview.ViewHolder;

public class AdapterDelegateManager<T> {

    private SparseArray<AdapterDelegate<T>> delegates;

    public AdapterDelegateManager() {
        delegates = new SparseArray<>();
    }

    /**
     * Because keys are ascending, the highest view type is tried first and the first match wins. A
     * catch-all delegate under a low key therefore handles only items that no higher-keyed
     * delegate accepts.
     */
    public int getItemViewType(T item, int position) {
        // search from the last delegate backwards
        for (int i = delegates.size() - 1; i >= 0; i--) {
            AdapterDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }

        throw new IllegalArgumentException(
                "No AdapterDelegate added that matches position=" + position + " in data source");
    }

    /**
     * The search starts at the current count and steps past taken keys: with keys {0, 2} it tries
     * 2, finds it taken and uses 3. A null delegate stores nothing.
     */
    public void addDelegate(AdapterDelegate<T> delegate) {
        // put it into the map by its viewType
        int viewType = delegates.size();
        while (delegates.get(viewType) != null) {
            viewType++;
        }

        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
    }

    public void addDelegateForViewType(int viewType, AdapterDelegate<T> delegate) {
        if (delegates.get(viewType) != null) {
            throw new IllegalArgumentException(
                    "An AdapterDelegate is already registered for the viewType = " + viewType
                            + ". Already registered AdapterDelegate is " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
    }

    public void removeDelegate(AdapterDelegate<T> delegate) {
        if (delegate == null) {
            throw new NullPointerException("AdapterDelegate is null");
        }
        // indexOfValue compares by reference, so only the registered instance is removed, and its
        // key becomes free for later addDelegate calls.
        int indexToRemove = delegates.indexOfValue(delegate);

        if (indexToRemove >= 0) {
            delegates.removeAt(indexToRemove);
        }
    }

    public void removeDelegateForViewType(int viewType) {
        int indexToRemove = delegates.indexOfKey(viewType);

        if (indexToRemove >= 0) {
            delegates.removeAt(indexToRemove );
        }
    }

    public int getDelegateCount() {
        return delegates.size();
    }

    public AdapterDelegate getDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public void bindViewHolder(ViewHolder holder, T item, int position) {
        AdapterDelegate<T> delegate = delegates.get(holder.viewType);

        if (delegate == null) {
            throw new IllegalArgumentException(
                    "No AdapterDelegate added that matches position=" + position + " in data source");
        }

        delegate.bindView(holder, item, position);
    }
}
