/*
 * Single-layout adapter. It registers one delegate that accepts every item and forwards creation
 * and binding to the subclass's createView and bindView, so a subclass needs only those two
 * methods.
 */
package com.almetra.widget.recycleview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter<T> {

    public CommonAdapter(Context context) {
        super(context);
    }

    public CommonAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    protected List<AdapterDelegate<T>> createDelegates() {
        List<AdapterDelegate<T>> adapterDelegates = new ArrayList<>();
        // As the only delegate added through addDelegate, it gets manager key 0, which matches the
        // 0 it reports; the manager uses its own key and never calls getViewType.
        adapterDelegates.add(new AdapterDelegate<T>() {
            @Override
            public View createView(ViewGroup parent) {
                return CommonAdapter.this.createView(parent);
            }

            @Override
            public void bindView(ViewHolder holder, T item, int position) {
                CommonAdapter.this.bindView(holder, item, position);
            }

            @Override
            public int getViewType() {
                return 0;
            }

            // Because this returns true for any item, getItemViewType always resolves to this
            // delegate.
            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }
        });

        return adapterDelegates;
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void bindView(ViewHolder viewHolder, T item, int position);
}
