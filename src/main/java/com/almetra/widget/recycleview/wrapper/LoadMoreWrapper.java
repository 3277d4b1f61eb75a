/*
 * Appends one extra item after the inner adapter's items while a load-more view is set. That item
 * has its own view type and is built from the set view, and binding it calls the listener.
 * Positions before it pass through unchanged, with no offset. Because every bind of that item
 * calls the listener, the listener can be called again each time the item scrolls back into view,
 * so it should tolerate repeated requests. Setting the view does not notify the RecyclerView.
 */
package com.almetra.widget.recycleview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.WrapperUtils;

/**
 * Shows the inner adapter's items followed by one load-more item once a load-more view is set.
 * Each time that last item is bound, the listener is asked for the next page.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An inner adapter that returned this same view type would have its items built from the
     * load-more view.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter innerAdapter;
    private View loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    private boolean isLoadMore(int position) {
        // With no load-more view there is no extra item, so no position matches. With 10 items and
        // a view set, only position 10 matches.
        return loadMoreView != null && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMore(position) ? ITEM_TYPE_LOAD_MORE : innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // The one load-more view instance is wrapped for this type.
            return ViewHolder.create(viewType, loadMoreView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadMore(position)) {
            // The listener is optional; without it, the item is only shown.
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The extra slot is counted only while a view is set, which keeps this count in step with
        // isLoadMore.
        return innerAdapter.getItemCount() + (loadMoreView != null ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        WrapperUtils.applySpanSizeCallback(innerAdapter, recyclerView, new WrapperUtils.SpanSizeCallback() {
            @Override
            public int resolveSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                // No offset is needed because the load-more item is last, so other positions go to
                // the previous lookup unchanged.
                return isLoadMore(position) ? layoutManager.getSpanCount() : oldLookup.getSpanSize(position);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Only the load-more holder is handed to setFullSpan.
        if (isLoadMore(holder.getLayoutPosition())) {
            WrapperUtils.setFullSpan(holder);
        }
    }
}
