/*
 * Binds ScriptionNumberListBean entries to SubscriptionNumberItemView rows, a view type from the
 * class circle package, in a CommonAdapter list; createView inflates the row and bindView passes
 * it the bean.
 */
package com.almetra.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.view.SubscriptionNumberItemView;
import com.almetra.business.main.model.ScriptionNumberListBean;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class SubscriptionNumberAdapter extends CommonAdapter<ScriptionNumberListBean> {


    public SubscriptionNumberAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup p) {
        return SubscriptionNumberItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, ScriptionNumberListBean bean, int position) {
        // Null beans leave the row unbound, so bind is never called without data.
        if (bean != null) {
            ((SubscriptionNumberItemView) holder.itemView).bind(bean);
        }
    }
}
