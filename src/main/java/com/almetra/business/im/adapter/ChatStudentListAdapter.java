/*
 * Backs a list of ChatStudentListResponse.Data rows on the shared CommonAdapter: createView
 * inflates a fresh ChatStudentItemView for a row and bindView fills it with the item at a
 * position.
 */
package com.almetra.business.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.business.im.view.ChatStudentItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ChatStudentListAdapter extends CommonAdapter<ChatStudentListResponse.Data> {
    public ChatStudentListAdapter(Context context) {
        super(context);
    }

    public ChatStudentListAdapter(Context context, List<ChatStudentListResponse.Data> list) {
        super(context, list);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ChatStudentItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder viewHolder, ChatStudentListResponse.Data student, int position) {
        // A null item leaves the view as it was, so a reused row keeps its earlier content; the
        // cast relies on createView always returning ChatStudentItemView.
        if (student != null) {
            ((ChatStudentItemView) viewHolder.itemView).bind(student);
        }
    }
}
