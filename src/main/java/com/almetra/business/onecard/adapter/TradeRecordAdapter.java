/*
 * Fills a recycler list with trade records: CommonAdapter calls createView to inflate a
 * TradeRecordItemView row, then bindView to copy one TradeRecordResponse.Data entry into that row.
 */
package com.almetra.business.onecard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.notice.view.TradeRecordItemView;
import com.almetra.business.onecard.model.TradeRecordResponse;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class TradeRecordAdapter extends CommonAdapter<TradeRecordResponse.Data> {

    public TradeRecordAdapter(Context context) {
        super(context);
    }

    public TradeRecordAdapter(Context context, List<TradeRecordResponse.Data> datas) {
        super(context, datas);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return TradeRecordItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, TradeRecordResponse.Data item, int position) {
        // The cast works only because createView always inflates TradeRecordItemView. A null entry
        // is not bound, so a recycled row keeps what it showed before.
        if (item != null) {
            ((TradeRecordItemView) holder.itemView).bind(item);
        }
    }
}
