/*
 * Shows a goods list with a header view, using a GoodsListPresenter built with "99" and "0". The
 * adapter and the header are both given the from-type "0". The empty view shows a no-goods
 * message.
 */
package com.almetra.business.main.fragment;

import android.view.View;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.goods.adapter.GoodsListAdapter;
import com.almetra.business.goods.presenter.GoodsListPresenter;
import com.almetra.business.goods.view.GoodsListHeadView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

public class LiveFragment extends BaseViewListSchoolFragment {

    @Override
    public BaseListContract.Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    public BaseListContract.Presenter getPresenter() {
        // A new presenter is created on every call, so createPresenter and any later getPresenter
        // call each get a separate instance.
        return new GoodsListPresenter("99","0");
    }

    @Override
    protected BaseAdapter createAdapter() {
        GoodsListAdapter adapter = new GoodsListAdapter(getActivity());

        // Uses the same from-type value as the header view, so rows and header are configured
        // alike.
        adapter.setFromType("0");
        return adapter;
    }

    @Override
    protected View createHeaderView() {
        GoodsListHeadView headView = GoodsListHeadView.inflate(recyclerView);
        headView.setFromType("0");
        return headView;
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView textView = emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无商品");
    }
}
