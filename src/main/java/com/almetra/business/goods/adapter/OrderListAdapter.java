/*
 * Feeds OrderListResponse.Data items into OrderListItemView rows through CommonAdapter. createView
 * inflates a row and bindView fills it.
 */
package com.almetra.business.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.goods.model.OrderListResponse;
import com.almetra.business.goods.view.OrderListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * Used by OrderListFragment as its list adapter.
 */
public class OrderListAdapter extends CommonAdapter<OrderListResponse.Data> {

    public OrderListAdapter(Context context) {
        super(context);
    }

    public OrderListAdapter(Context context, List<OrderListResponse.Data> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // The cast in bindView depends on this view type.
        return OrderListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, final OrderListResponse.Data data, int position) {
        if (data != null) {
            ((OrderListItemView) holder.itemView).bind(data);
        }
    }

}
