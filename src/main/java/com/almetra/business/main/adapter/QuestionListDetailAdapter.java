/*
 * Shows QuestionsListDetailBean entries in a CommonAdapter list, inflating one
 * QuestionListDetailItemView per row in createView and passing the bean to its bind method in
 * bindView.
 */
package com.almetra.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.main.model.QuestionsListDetailBean;
import com.almetra.business.main.view.QuestionListDetailItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class QuestionListDetailAdapter extends CommonAdapter<QuestionsListDetailBean> {

    public QuestionListDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup p) {
        return QuestionListDetailItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, final QuestionsListDetailBean bean, int position) {
        // A null bean leaves the row unbound; non-null beans are bound directly, with no callback.
        if (bean != null) {
            ((QuestionListDetailItemView) holder.itemView).bind(bean);
        }
    }
}
