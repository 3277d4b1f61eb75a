/*
 * Feeds PurchaseListResponse.Data entries into PurchaseListItemView rows through CommonAdapter.
 * createView inflates a row and bindView fills it.
 */
package com.almetra.business.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.goods.model.PurchaseListResponse;
import com.almetra.business.goods.view.PurchaseListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * 购买名单列表
 */
public class PurchaseListAdapter extends CommonAdapter<PurchaseListResponse.Data> {

    public PurchaseListAdapter(Context context) {
        super(context);
    }

    public PurchaseListAdapter(Context context, List<PurchaseListResponse.Data> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        // The cast in bindView depends on this view type.
        return PurchaseListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, final PurchaseListResponse.Data data, int position) {
        if (data != null) {
            ((PurchaseListItemView) holder.itemView).bind(data);
        }
    }

}
