/*
 * Renders SchoolQuestionListBean entries as SchoolListItemView rows in a CommonAdapter list:
 * createView inflates the row and bindView hands it the bean.
 */
package com.almetra.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.main.model.SchoolQuestionListBean;
import com.almetra.business.main.view.SchoolListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class SchoolListAdapter extends CommonAdapter<SchoolQuestionListBean> {

    public SchoolListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup p) {
        return SchoolListItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, SchoolQuestionListBean bean, int position) {
        // Null beans are skipped; the cast holds because createView only produces
        // SchoolListItemView rows.
        if (bean != null) {
            ((SchoolListItemView) holder.itemView).bind(bean);
        }
    }
}
