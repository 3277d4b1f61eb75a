/*
 * Wraps an inner RecyclerView adapter so that positions run through the header views, then the
 * inner items, then the footer views. Header and footer views are stored in sparse arrays keyed by
 * their view type, so getItemViewType returns a key and onCreateViewHolder finds the view again by
 * that key. Inner positions are shifted by the header count before each call is passed on. Headers
 * and footers are given the full span in grid layouts. Adding a view does not notify the
 * RecyclerView, so the caller must refresh it.
 */
package com.almetra.widget.recycleview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.WrapperUtils;

/**
 * Shows the added header views, then the inner adapter's items, then the added footer views.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from 100000 and footer types from 200000. An inner view type equal to
     * one of these keys would be built as that header or footer.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final SparseArray<View> headerViews = new SparseArray<>();
    private final SparseArray<View> footerViews = new SparseArray<>();
    private final RecyclerView.Adapter innerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        // The key is the base plus the current count, so keys follow insertion order and
        // keyAt(position) gives the header at that position; the third header gets 100002. Adding
        // the same view twice gives it two keys.
        headerViews.put(BASE_ITEM_TYPE_HEADER + headerViews.size(), view);
    }

    public void addFooterView(View view) {
        footerViews.put(BASE_ITEM_TYPE_FOOTER + footerViews.size(), view);
    }

    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    private boolean isFooter(int position) {
        // With 2 headers and 5 items, positions 0-1 are headers, 2-6 are items, and 7 onward are
        // footers.
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerViews.keyAt(position);
        }
        if (isFooter(position)) {
            // In the same example, position 8 gives footer index 8 - 2 - 5 = 1, so keyAt(1)
            // returns 200001.
            return footerViews.keyAt(position - headerViews.size() - innerAdapter.getItemCount());
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the sparse-array key, so looking it up returns the same view that
        // getItemViewType chose.
        if (headerViews.get(viewType) != null) {
            return ViewHolder.create(viewType, headerViews.get(viewType));
        }
        if (footerViews.get(viewType) != null) {
            return ViewHolder.create(viewType, footerViews.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views arrive with their content already in place, so there is nothing
        // to bind.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Headers and footers take every span. Every other position asks the lookup passed in as
        // oldLookup, using the inner position.
        WrapperUtils.applySpanSizeCallback(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                if (isHeader(position) || isFooter(position)) {
                    return layoutManager.getSpanCount();
                }
                return oldLookup.getSpanSize(position - headerViews.size());
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The layout position at attach time decides which holders are handed to
        // WrapperUtils.setFullSpan.
        int position = holder.getLayoutPosition();
        if (isHeader(position) || isFooter(position)) {
            WrapperUtils.setFullSpan(holder);
        }
    }
}
