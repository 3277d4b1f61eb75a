/*
 * Lists QuestionsListBean items in QuestionsListItemView rows; each row gets its bean plus a
 * callback through which it reports a new read type.
 */
package com.almetra.business.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.main.model.QuestionsListBean;
import com.almetra.business.main.view.QuestionsListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class QuestionsListAdapter extends CommonAdapter<QuestionsListBean> {

    public QuestionsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(ViewGroup p) {
        return QuestionsListItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, final QuestionsListBean bean, int position) {
        if (bean != null) {
            ((QuestionsListItemView) holder.itemView).bind(bean, new QuestionsListItemView.UpdateReadTypeCallBack() {
                @Override
                public void onReadTypeUpdated(String Id, String readType) {
                    // Ids from other beans are ignored, so one row's report never changes another
                    // item.
                    if (bean.id.equals(Id)) {
                        bean.readType = readType;
                    }
                }
            });
        }
    }
}
