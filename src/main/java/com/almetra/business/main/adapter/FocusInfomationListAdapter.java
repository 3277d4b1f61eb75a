/*
 * Feeds FocusInfomationListBean items into a CommonAdapter list, inflating a
 * FocusInfomationListItemView per row and binding it with the owning activity and a callback. The
 * callback writes a changed focus status back into the matching bean, so a rebound row shows the
 * new status.
 */
package com.almetra.business.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.main.activity.FocusInfomationListAc;
import com.almetra.business.main.model.FocusInfomationListBean;
import com.almetra.business.main.view.FocusInfomationListItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class FocusInfomationListAdapter extends CommonAdapter<FocusInfomationListBean> {
    /**
     * Passed to each row's bind call, which takes the typed activity rather than a plain Context.
     */
    private FocusInfomationListAc activity;

    public FocusInfomationListAdapter(FocusInfomationListAc activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected View createView(ViewGroup p) {
        return FocusInfomationListItemView.inflate(p);
    }

    @Override
    protected void bindView(ViewHolder holder, final FocusInfomationListBean bean, int position) {
        if (bean != null) {
            ((FocusInfomationListItemView) holder.itemView).bind(activity, bean, new FocusInfomationListItemView.FocusInfoStateCallBack() {
                @Override
                public void onFocusStatusChanged(String infoId, String status) {
                    // Only the bean whose id matches is changed; a status reported for another id
                    // is ignored.
                    if (bean.id.equals(infoId)) {
                        bean.status = status;
                    }
                }
            });
        }
    }
}
