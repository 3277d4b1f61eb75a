/*
 * Adapts pay-cost list items into PayCostItemView rows. createView inflates each row, and bindView
 * hands the item to that row to fill.
 */
package com.almetra.business.paycost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.paycost.model.PayCostListResponse;
import com.almetra.business.paycost.view.PayCostItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * 缴费list的Adapter.
 */

public class PayCostListAdapter extends CommonAdapter<PayCostListResponse.Data> {

    public PayCostListAdapter(Context context) {
        super(context);
    }

    public PayCostListAdapter(Context context, List<PayCostListResponse.Data> datas) {
        super(context, datas);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return PayCostItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, PayCostListResponse.Data item, int position) {
        // Null items are skipped, so a recycled row keeps whatever it showed before.
        if (item != null) {
            // The cast relies on createView always returning a PayCostItemView.
            PayCostItemView payCostItemView = (PayCostItemView) holder.itemView;
            payCostItemView.bindData(item);
        }
    }
}
