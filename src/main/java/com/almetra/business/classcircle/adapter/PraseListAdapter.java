/*
 * Fills a recycler list with PraiseListResponse.Data entries through CommonAdapter. Each entry is
 * drawn by a PraiseItemView that is inflated in createView and filled in bindView.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.PraiseListResponse;
import com.almetra.business.classcircle.view.PraiseItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class PraseListAdapter extends CommonAdapter<PraiseListResponse.Data> {
    public PraseListAdapter(Context context) {
        super(context);
    }

    public PraseListAdapter(Context context, List<PraiseListResponse.Data> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return PraiseItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, PraiseListResponse.Data data, int i) {
        // Null entries leave the recycled view unchanged.
        if (null != data) {
            PraiseItemView itemView = (PraiseItemView) holder.itemView;
            itemView.bind(data);
        }
    }
}
