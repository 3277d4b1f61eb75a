/*
 * Shows the user's exchange history as a list. The base list activity takes the records from
 * ExchangeListPresenter, shows them through ExchangeListAdapter, and falls back to an empty view
 * when there is nothing to show. This class only supplies the title, the presenter, the adapter
 * and the empty-view text.
 */
package com.almetra.business.integralmall.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.integralmall.adapter.ExchangeListAdapter;
import com.almetra.business.integralmall.presenter.ExchangeListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

@Route(path = "/integralmall/ExchangeListAc")
public class ExchangeListAc extends BaseViewListSchoolActivity {
    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("兑换记录");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {

        return new ExchangeListPresenter();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new ExchangeListAdapter(this);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        // The empty layout must contain a TextView with id empty_text; if it does not, the setText
        // call on the next line fails.
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无兑换记录");
    }
}
