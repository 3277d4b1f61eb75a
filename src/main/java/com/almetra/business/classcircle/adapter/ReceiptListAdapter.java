/*
 * Fills a recycler list with ReceiptListResponse.Data.ReceiptListItemBean rows through
 * CommonAdapter. createView inflates a ReceiptItemView, and bindView passes each non-null item to
 * it.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.ReceiptListResponse;
import com.almetra.business.classcircle.view.ReceiptItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ReceiptListAdapter extends CommonAdapter<ReceiptListResponse.Data.ReceiptListItemBean> {
    public ReceiptListAdapter(Context context) {
        super(context);
    }

    public ReceiptListAdapter(Context context, List<ReceiptListResponse.Data.ReceiptListItemBean> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ReceiptItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, ReceiptListResponse.Data.ReceiptListItemBean itemBean, int i) {
        // Null items are skipped, so a recycled row keeps the receipt it last showed.
        if (null != itemBean) {
            ReceiptItemView itemView = (ReceiptItemView) holder.itemView;
            itemView.bind(itemBean);
        }
    }
}
