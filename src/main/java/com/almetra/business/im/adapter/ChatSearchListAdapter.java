/*
 * Backs a list of ChatSearchListResponse.Data search results on the shared CommonAdapter:
 * createView inflates a fresh ChatSearchItemView for a row and bindView fills it with the item at
 * a position.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.im.model.ChatSearchListResponse;
import com.almetra.business.im.view.ChatSearchItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ChatSearchListAdapter extends CommonAdapter<ChatSearchListResponse.Data> {
    public ChatSearchListAdapter(Context context) {
        super(context);
    }

    public ChatSearchListAdapter(Context context, List<ChatSearchListResponse.Data> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ChatSearchItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ChatSearchListResponse.Data requestData, int position) {
        // A null item leaves the view as it was, so a reused row keeps its earlier content; the
        // cast relies on createView always returning ChatSearchItemView.
        if (requestData != null) {
            ((ChatSearchItemView) viewHolder.itemView).bind(requestData);
        }
    }
}
