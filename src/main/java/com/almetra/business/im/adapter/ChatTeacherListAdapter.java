/*
 * Backs a list of ChatTeacherListResponse.Data rows on the shared CommonAdapter: createView
 * inflates a fresh ChatTeacherItemView for a row and bindView fills it with the item at a
 * position.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.im.model.ChatTeacherListResponse;
import com.almetra.business.im.view.ChatTeacherItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ChatTeacherListAdapter extends CommonAdapter<ChatTeacherListResponse.Data> {
    public ChatTeacherListAdapter(Context context) {
        super(context);
    }

    public ChatTeacherListAdapter(Context context, List<ChatTeacherListResponse.Data> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ChatTeacherItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ChatTeacherListResponse.Data teacher, int position) {
        // A null item leaves the view as it was, so a reused row keeps its earlier content; the
        // cast relies on createView always returning ChatTeacherItemView.
        if (teacher != null) {
            ((ChatTeacherItemView) viewHolder.itemView).bind(teacher);
        }
    }
}
