package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.StudentListResponse;
import com.almetra.business.classcircle.view.MemberItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

/**
 * Each StudentListResponse.Data entry is drawn by MemberItemView.
 */
public class VisibleMemberAdapter extends CommonAdapter<StudentListResponse.Data> {
    public VisibleMemberAdapter(Context context) {
        super(context);
    }

    public VisibleMemberAdapter(Context context, List<StudentListResponse.Data> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return MemberItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, StudentListResponse.Data data, int i) {
        // Null entries skip binding, so a recycled view keeps its earlier member.
        if (null != data) {
            MemberItemView view = (MemberItemView) holder.itemView;
            view.bind(data);
        }
    }
}
