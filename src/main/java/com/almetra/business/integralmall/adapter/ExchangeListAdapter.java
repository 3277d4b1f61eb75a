/*
 * Shows exchange records in a recycler list: each row is an ExchangeListItemView inflated in
 * createView, and bindView passes the record to the row's bindData without the position.
 */
package com.almetra.business.integralmall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.integralmall.modle.ExchangeListBean;
import com.almetra.business.integralmall.view.ExchangeListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class ExchangeListAdapter extends CommonAdapter<ExchangeListBean>{
    public ExchangeListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ExchangeListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, ExchangeListBean data, int position) {
        // Null records return early, so bindData is only reached with a non-null record.
        if (data == null){
            return;
        }
        // The cast holds because createView only inflates ExchangeListItemView.
        ExchangeListItemView view = (ExchangeListItemView) holder.itemView;
        view.bindData(data);
    }
}
