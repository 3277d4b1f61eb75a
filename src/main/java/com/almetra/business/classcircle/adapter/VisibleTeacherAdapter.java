/*
 * Renders TeacherListBean entries as TeacherListView rows, inflating each row through
 * TeacherListView.inflate and binding the bean to it; null beans are not bound.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.TeacherListBean;
import com.almetra.business.classcircle.view.TeacherListView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class VisibleTeacherAdapter extends CommonAdapter<TeacherListBean> {

    public VisibleTeacherAdapter(Context context, List<TeacherListBean> items) {
        super(context, items);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return TeacherListView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, TeacherListBean item, int position) {
        // A null entry skips the bind, so no bean is passed to that row view.
        if (item != null) {
            ((TeacherListView)holder.itemView).bind(item);
        }
    }
}
