/*
 * Lists trade records by supplying a TradeRecordPresenter, a TradeRecordAdapter of
 * TradeRecordResponse.Data items, a header view and empty-state text to the list base activity.
 * getPresenter returns the new presenter from createPresenter. The empty view gets a transparent
 * background, and loading another page only records a tracking event here.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.onecard.adapter.TradeRecordAdapter;
import com.almetra.business.onecard.model.TradeRecordResponse;
import com.almetra.business.onecard.presenter.TradeRecordPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

@Route(path = "/onecard/trade_record")
public class TradeRecordActivity extends BaseViewListSchoolActivity {
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because emptyView is dereferenced here.
        emptyView.setBackgroundColor(getResources().getColor(R.color.colorTrans));
    }

    @Override
    protected void initViews() {
        // The base list setup runs first, then the title is set.
        super.initViews();
        setTitleText("交易记录");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new TradeRecordPresenter();
    }

    @Override
    protected BaseAdapter<TradeRecordResponse.Data> createAdapter() {
        return new TradeRecordAdapter(this);
    }

    @Override
    protected View createTopView(FrameLayout container) {
        // Inflated with attachToRoot false, so the header is returned unattached for the caller to
        // place in the container.
        return LayoutInflater.from(this).inflate(R.layout.layout_trade_record_header, container, false);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无交易记录");
    }

    @Override
    protected void onLoadMore() {
        // Records a tracking event for each next-page load; this override does not call super.
        TrackHelper.track("一卡通-交易记录页面加载下一页");
    }
}
