/*
 * Lists QueryByPageBean messages in QueryMailListItemView rows, telling each row whether it is the
 * last one and giving it a callback that marks the matching bean as read.
 */
package com.almetra.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.main.model.QueryByPageBean;
import com.almetra.business.main.view.QueryMailListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class QueryMailAdapter extends CommonAdapter<QueryByPageBean> {

    public QueryMailAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup p) {
        return QueryMailListItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, final QueryByPageBean bean, int position) {
        if (bean != null) {
            ((QueryMailListItemView) holder.itemView).bind(bean, getItemCount() - 1 == position, new QueryMailListItemView.UpdateIsreadCallBack() {
                @Override
                public void onReadUpdated(String messageId) {
                    // Sets the read flag to "1" only when the reported id matches this bean.
                    if (bean.id.equals(messageId)) {
                        bean.isRead = "1";
                    }
                }
            });
        }
    }
}
