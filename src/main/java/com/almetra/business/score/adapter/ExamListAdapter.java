/*
 * Feeds a list of exam entries into a recycler list. Each row's view is an inflated
 * ExamListItemView, and binding casts the holder's item view back to that type and hands it the
 * entry. A null entry is skipped, so its row is left unbound.
 */
package com.almetra.business.score.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.score.model.ExamListResponse;
import com.almetra.business.score.view.ExamListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ExamListAdapter extends CommonAdapter<ExamListResponse.Data> {

    public ExamListAdapter(Context context) {
        super(context);
    }

    public ExamListAdapter(Context context, List<ExamListResponse.Data> items) {
        super(context, items);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ExamListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, ExamListResponse.Data item, int position) {
        if (item != null) {
            // The cast holds because createView always returns an ExamListItemView.
            ExamListItemView view = (ExamListItemView) holder.itemView;
            view.bind(item);
        }
    }
}
