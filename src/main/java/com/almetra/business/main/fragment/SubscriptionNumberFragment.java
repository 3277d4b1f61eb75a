/*
 * Shows the subscription list by supplying its presenter, adapter and empty-view text to the
 * shared list base fragment. getPresenter creates a new SubscriptionNumberPresenter on each call.
 */
package com.almetra.business.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.main.adapter.SubscriptionNumberAdapter;
import com.almetra.business.main.presenter.SubscriptionNumberPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

/**
 * 订阅号
 */
public class SubscriptionNumberFragment extends BaseViewListSchoolFragment {
    @Override
    public BaseListContract.Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    public BaseListContract.Presenter getPresenter() {
        // A new instance per call; createPresenter returns whatever this builds.
        return new SubscriptionNumberPresenter();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SubscriptionNumberAdapter(getActivity());
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView textView = emptyView.findViewById(R.id.empty_text);
        // Replaces the empty view's text for this list.
        textView.setText("暂无内容");
    }
}
