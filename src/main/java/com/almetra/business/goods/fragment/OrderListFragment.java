/*
 * Shows one page of goods orders filtered by a status string taken from the fragment arguments.
 * initData passes that status to an OrderListPresenter before the base list fragment's initData
 * runs. The base class then drives loading and display through the presenter it gets from
 * createPresenter, and it uses OrderListAdapter for rows and a "no results" empty view.
 */
package com.almetra.business.goods.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.goods.adapter.OrderListAdapter;
import com.almetra.business.goods.model.OrderListResponse;
import com.almetra.business.goods.presenter.OrderListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

/**
 * 商品订单
 */
public class OrderListFragment extends BaseViewListSchoolFragment {

    /**
     * OrderListActivity fills this key with "99", "1", "2" or "3", one value per tab.
     */
    public static final String ORDER_STATUS_KEY = "order_status";

    private String status;

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the presenter never receives a status, but loading still proceeds
        // through super.initData.
        if (bundle != null) {
            status = bundle.getString(ORDER_STATUS_KEY);
            ((OrderListPresenter) presenter).setStatus(status);
        }
        // This runs after the status is set, so whatever the base initData does can already see
        // it.
        super.initData();
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new OrderListPresenter();
    }

    @Override
    protected BaseAdapter<OrderListResponse.Data> createAdapter() {
        return new OrderListAdapter(getContext());
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无结果");
    }

}
