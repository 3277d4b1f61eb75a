/*
 * Weekly summary list screen. The base list activity runs the list: it gets its presenter and
 * adapter from the two factory methods and calls setupEmptyView with its empty view. This class
 * adds the title, the presenter and adapter choices, and the empty-state text.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.onecard.adapter.OneWeekSummaryListAdapter;
import com.almetra.business.onecard.presenter.OneWeekSummaryListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

/**
 * @ClassName: OneWeekSummaryListAc
 * @Description: 一周小结列表页面
 */
@Route(path = "/onecard/OneWeekSummaryListAc")
public class OneWeekSummaryListAc extends BaseViewListSchoolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("一周小结");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new OneWeekSummaryListPresenter();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new OneWeekSummaryListAdapter(this);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        // The view passed in must contain an empty_text TextView, or this lookup returns null.
        TextView mEmptyText = emptyView.findViewById(R.id.empty_text);
        mEmptyText.setText("暂无信息");
    }

}
