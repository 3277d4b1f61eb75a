/*
 * Shows the paged school notice list through the shared list fragment base, with
 * NoticeListPresenter loading pages and NoticeListAdapter drawing them. While it exists, the
 * fragment listens on the default EventBus for notice refresh events. It marks the matching loaded
 * item as read in place, so the list shows a read notice without another network load.
 */
package com.almetra.business.notice.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.notice.adapter.NoticeListAdapter;
import com.almetra.business.notice.event.RefreshNoticeEvent;
import com.almetra.business.notice.model.NoticeListResponse;
import com.almetra.business.notice.presenter.NoticeListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 学校通知
 */

public class SchoolNoticeListFragment extends BaseViewListSchoolFragment<NoticeListResponse.Data, BaseListContract.Presenter> {

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, which limits event delivery to the fragment's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        super.initViews(parentView, savedInstanceState);
        rootView.setBackgroundResource(R.color.white);
    }

    @Subscribe
    public void onRefreshNotice(RefreshNoticeEvent event) {
        final long noticeId = event.noticeId;
        // Ids of zero or below are treated as no notice and ignored.
        if (noticeId <= 0L) {
            return;
        }

        for (NoticeListResponse.Data data : adapter.getItems()) {
            // Ids are compared as long values; the first match is set to 1, the value
            // NoticeListItemView draws as read, and the loop ends.
            if (noticeId == data.id) {
                data.isRead = 1;
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new NoticeListPresenter();
    }

    @Override
    protected BaseAdapter<NoticeListResponse.Data> createAdapter() {
        return new NoticeListAdapter(getContext());
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tvText = (TextView) emptyView.findViewById(R.id.empty_text);
        tvText.setText("暂无新通知");
    }
}
