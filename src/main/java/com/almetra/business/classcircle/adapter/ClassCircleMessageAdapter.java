/*
 * Feeds class-circle moment entries into a recycler list through CommonAdapter. createView
 * inflates a ClassCircleItemView, and bindView passes each entry's data to that view.
 */
package com.almetra.business.classcircle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.view.ClassCircleItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class ClassCircleMessageAdapter extends CommonAdapter<ClassCircleListResponse.Data> {
    public ClassCircleMessageAdapter(Context context) {
        super(context);
    }
    public ClassCircleMessageAdapter(Context context, List<ClassCircleListResponse.Data> data) {
        super(context, data);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return ClassCircleItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, ClassCircleListResponse.Data data, int i) {
        // Null entries are skipped, so a recycled view keeps whatever it showed last.
        if (null != data) {
            ClassCircleItemView view = (ClassCircleItemView) holder.itemView;
            view.bindData(data);
        }
    }
}
