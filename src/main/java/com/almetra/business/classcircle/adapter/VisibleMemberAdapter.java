/*
 * Fills a recycler list with ChatStudentListResponse.Data members through CommonAdapter.
 * createView inflates a MemberItemView, and bindView passes each non-null member to it.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.business.classcircle.view.MemberItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * Each ChatStudentListResponse.Data entry is drawn by MemberItemView.
 */
public class VisibleMemberAdapter extends CommonAdapter<ChatStudentListResponse.Data> {
    public VisibleMemberAdapter(Context context) {
        super(context);
    }

    public VisibleMemberAdapter(Context context, List<ChatStudentListResponse.Data> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return MemberItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, ChatStudentListResponse.Data data, int i) {
        // Null members are skipped, so a recycled row keeps the member it last showed.
        if (null != data) {
            MemberItemView view = (MemberItemView) holder.itemView;
            view.bind(data);
        }
    }
}
