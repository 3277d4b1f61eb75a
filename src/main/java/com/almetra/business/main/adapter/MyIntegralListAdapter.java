/*
 * Adapts IntegralListBean items for a CommonAdapter list: each row is a MyIntegralItemView
 * inflated in createView and filled by its bind method in bindView.
 */
package com.almetra.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.account.model.IntegralListBean;
import com.almetra.business.main.view.MyIntegralItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

import java.util.List;

public class MyIntegralListAdapter extends CommonAdapter<IntegralListBean> {

    public MyIntegralListAdapter(Context context) {
        super(context);
    }

    /**
     * Starts with a given list of beans, handed to the base class, instead of an empty adapter.
     */
    public MyIntegralListAdapter(Context context, List<IntegralListBean> beans) {
        super(context, beans);
    }

    @Override
    protected View createView(ViewGroup p) {
        return MyIntegralItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, final IntegralListBean bean, int position) {
        // A null bean leaves the row unbound.
        if (bean != null) {
            ((MyIntegralItemView) holder.itemView).bind(bean);
        }
    }
}
