/*
 * Adapts class payment-status items into PayCostStatusItemView rows. createView inflates each row,
 * and bindView passes the item to that row to display.
 */
package com.almetra.business.paycost.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.paycost.model.PayCostStatusResponse;
import com.almetra.business.paycost.view.PayCostStatusItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class PayCostStatusAdapter extends CommonAdapter<PayCostStatusResponse.Data> {

    public PayCostStatusAdapter(Context context) {
        super(context);
    }

    public PayCostStatusAdapter(Context context, List<PayCostStatusResponse.Data> datas) {
        super(context, datas);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return PayCostStatusItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, PayCostStatusResponse.Data item, int position) {
        // Null items are skipped, leaving a recycled row with its earlier content.
        if (item != null) {
            // The cast holds only because createView always returns a PayCostStatusItemView.
            PayCostStatusItemView payCostStatusItemView = (PayCostStatusItemView) holder.itemView;
            payCostStatusItemView.bindData(item);
        }
    }
}
