/*
 * Shows each NoticeMouldItemBean as a NoticeMouldListItemView row. createView inflates the row
 * into the parent, and bindView passes the bean to it, skipping null beans.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.NoticeMouldItemBean;
import com.almetra.business.classcircle.view.NoticeMouldListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class NoticeMouldListAdapter extends CommonAdapter<NoticeMouldItemBean> {

    public NoticeMouldListAdapter(Context context, List<NoticeMouldItemBean> items) {
        super(context, items);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return NoticeMouldListItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, NoticeMouldItemBean item, int position) {
        // A null bean gets no bind call, so nothing reaches the row view for that position.
        if (item != null) {
            ((NoticeMouldListItemView)holder.itemView).bind(item);
        }
    }
}
