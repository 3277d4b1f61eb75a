/*
 * Lists exam results by plugging ExamListPresenter and ExamListAdapter into the shared list
 * activity, which handles loading, refreshing and the empty state. It registers on EventBus for
 * the page's lifetime, so when a payment succeeds it reloads the list and the entries show their
 * new state.
 */
package com.almetra.business.score.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.onecard.event.ExamPaySuccessEvent;
import com.almetra.business.score.adapter.ExamListAdapter;
import com.almetra.business.score.model.ExamListResponse;
import com.almetra.business.score.presenter.ExamListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/score/exam_list")
public class ExamListActivity extends BaseViewListSchoolActivity<ExamListResponse.Data, BaseListContract.Presenter> {

    @Override
    public BasePresenter getPresenter() {
        // Returns a new ExamListPresenter on every call, through createPresenter.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is paired with the unregister in onDestroy; between the two, payment events
        // trigger onPaySuccess.
        EventBus.getDefault().register(this);

        TrackHelper.track("成绩单-进入成绩单列表");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPaySuccess(ExamPaySuccessEvent event) {
        // refresh comes from the base list activity and reloads the list.
        refresh();
    }

    @Override
    protected void initViews() {
        // The base class sets up the list first, then the title is set.
        super.initViews();

        setTitleText("成绩");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new ExamListPresenter();
    }

    @Override
    protected BaseAdapter<ExamListResponse.Data> createAdapter() {
        return new ExamListAdapter(this);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        // Replaces the empty view's text when there are no results to list.
        TextView emptyTextView = emptyView.findViewById(R.id.empty_text);
        emptyTextView.setText("暂无成绩");
    }
}
