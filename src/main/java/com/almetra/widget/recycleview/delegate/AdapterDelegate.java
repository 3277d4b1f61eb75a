/*
 * Contract for one row kind: isForViewType chooses which items it handles, createView builds the
 * row view, and bindView fills that view with an item.
 */
package com.almetra.widget.recycleview.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.almetra.widget.recycleview.ViewHolder;

public interface AdapterDelegate<T> {

    int getViewType();

    View createView(ViewGroup parent);

    void bindView(ViewHolder holder, T item, int position);

    boolean isForViewType(T item, int position);
}
