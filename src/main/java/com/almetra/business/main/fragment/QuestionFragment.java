/*
 * Shows the class Q&A list with an extra button in the top view that opens the ask-question page.
 * initViews registers the fragment on the EventBus and onDestroyView unregisters it, so both
 * subscribed events reload the list only while the view exists. Every call to getPresenter builds
 * a new QuestionsListPresenter.
 */
package com.almetra.business.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.main.adapter.QuestionsListAdapter;
import com.almetra.business.main.event.QuestionSuccessEvent;
import com.almetra.business.main.event.UpdateReadTypeEvent;
import com.almetra.business.main.presenter.QuestionsListPresenter;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 班级问答列表
 */
public class QuestionFragment extends BaseViewListSchoolFragment {
    @Override
    public BaseListContract.Presenter createPresenter() {
        return getPresenter();
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Registered once the view is set up, and unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        // The action button sits above the list and opens the ask-question page.
        ImageView publishBtn = getActionButton();
        // The button built by getActionButton is already attached to topViewContainer; this call
        // makes it shown.
        publishBtn.setVisibility(View.VISIBLE);

        publishBtn.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toAskQuestion();
            }
        });
    }

    private ImageView getActionButton() {
        ImageView button = new ImageView(getContext());
        button.setImageResource(R.drawable.icon_publish_add);
        // Each call adds another ImageView to topViewContainer; initViews calls it once per view
        // creation.
        topViewContainer.addView(button);
        return button;
    }

    @Override
    public BaseListContract.Presenter getPresenter() {
        // Returns a new instance on every call, so createPresenter and any later getPresenter call
        // do not share a presenter.
        return new QuestionsListPresenter();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new QuestionsListAdapter(getActivity());
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView textView = emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无内容");
    }

    @Subscribe
    public void questionSuccessEvent(QuestionSuccessEvent event) {
        // Both subscribed events only reload the list, ignoring the event contents.
        refresh();
    }

    @Subscribe
    public void getUpdateReadTypeEvent(UpdateReadTypeEvent event) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here balances the register in initViews; when the view is recreated,
        // initViews registers again, and EventBus rejects a second register of the same
        // subscriber.
        EventBus.getDefault().unregister(this);
    }
}
