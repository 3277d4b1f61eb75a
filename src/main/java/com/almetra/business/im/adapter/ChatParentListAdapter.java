/*
 * Backs a list of ChatParentListResponse.Data rows on the shared CommonAdapter: createView
 * inflates a fresh ChatParentItemView for a row and bindView fills it with the item at a position.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.im.model.ChatParentListResponse;
import com.almetra.business.im.view.ChatParentItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ChatParentListAdapter extends CommonAdapter<ChatParentListResponse.Data> {
    public ChatParentListAdapter(Context context) {
        super(context);
    }

    public ChatParentListAdapter(Context context, List<ChatParentListResponse.Data> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ChatParentItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ChatParentListResponse.Data chatParent, int position) {
        // A null item leaves the view as it was, so a reused row keeps its earlier content; the
        // cast relies on createView always returning ChatParentItemView.
        if (chatParent != null) {
            ((ChatParentItemView) viewHolder.itemView).bind(chatParent);
        }
    }
}
