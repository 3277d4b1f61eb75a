/*
 * Lists StopTalkingManageListBean entries as StopTalkingManageItemView rows, each bound with the
 * owning StopTalkingManageAc, the class circle id and a callback. When a row reports a new silent
 * status, the callback writes it back onto the bean for that row. Later rebinds of that row then
 * show the changed status.
 */
package com.almetra.business.classcircle.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.almetra.business.classcircle.activity.StopTalkingManageAc;
import com.almetra.business.classcircle.model.StopTalkingManageListBean;
import com.almetra.business.classcircle.view.StopTalkingManageItemView;
import com.almetra.widget.recycleview.ViewHolder;
import com.almetra.widget.recycleview.adapter.CommonAdapter;

public class StopTalkingManageListAdpter extends CommonAdapter<StopTalkingManageListBean> {
    private StopTalkingManageAc activity;
    private String classCircleId;

    /**
     * Built without items; classCircleId is handed to every row so its status change targets that
     * class circle.
     */
    public StopTalkingManageListAdpter(StopTalkingManageAc activity, String classCircleId) {
        super(activity);
        this.activity = activity;
        this.classCircleId = classCircleId;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return StopTalkingManageItemView.inflate(parent);
    }

    @Override
    protected void bindView(ViewHolder holder, StopTalkingManageListBean item, int position) {
        StopTalkingManageItemView itemView = ((StopTalkingManageItemView)holder.itemView);
        if (item != null) {
            // The callback compares the reported id with the bound bean's id and updates isSilent
            // only on a match; a report carrying another id is ignored.
            itemView.bind(activity, item, new StopTalkingManageItemView.StopAndStartTalkingCallBack() {
                @Override
                public void onTalkingStatusChanged(String id, String isSilent) {
                           if(item.id.equals(id)){
                               item.isSilent=isSilent;
                           }
                }
            }, classCircleId);
        }
    }
}
