/*
 * Backs a list of ChatClassListResponse.Data rows on the shared CommonAdapter: createView inflates
 * a fresh ChatClassItemView for a row and bindView fills it with the item at a position.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.im.model.ChatClassListResponse;
import com.almetra.business.im.view.ChatClassItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ChatClassListAdapter extends CommonAdapter<ChatClassListResponse.Data> {
    public ChatClassListAdapter(Context context) {
        super(context);
    }

    public ChatClassListAdapter(Context context, List<ChatClassListResponse.Data> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ChatClassItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ChatClassListResponse.Data chatClass, int position) {
        // A null item leaves the view as it was, so a reused row keeps its earlier content; the
        // cast relies on createView always returning ChatClassItemView.
        if (chatClass != null) {
            ((ChatClassItemView) viewHolder.itemView).bind(chatClass);
        }
    }
}
