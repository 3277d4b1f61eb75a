/*
 * Shows the class list as the "/im/class_list" route, built on the shared school list base that
 * this class feeds with its presenter, row adapter, title, empty-state text and transparent
 * background. While it is alive it is registered on the default EventBus. When any
 * CloseActivityEvent is posted it finishes itself. The parent, student, teacher and search screens
 * do the same, so one posted event closes them all.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.im.adapter.ChatClassListAdapter;
import com.almetra.business.im.event.CloseActivityEvent;
import com.almetra.business.im.model.ChatClassListResponse;
import com.almetra.business.im.presenter.ChatClassListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/im/class_list")
public class ChatClassListActivity extends BaseViewListSchoolActivity {

    @Override
    public BasePresenter getPresenter() {
        // Returns a fresh presenter on every call, because createPresenter builds a new instance
        // each time rather than caching one.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration follows super.onCreate, and onDestroy unregisters before super.onDestroy,
        // so the subscription never outlives the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onCloseActivity(CloseActivityEvent event) {
        // The isFinishing check keeps a second CloseActivityEvent from calling finish again on an
        // activity that is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title "班级列表" (class list) is set after super.initViews has run.
        setTitleText("班级列表");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new ChatClassListPresenter();
    }

    @Override
    protected BaseAdapter<ChatClassListResponse.Data> createAdapter() {
        return new ChatClassListAdapter(this);
    }

    @Override
    public void showList(List list) {
        // Only forwards to the base; the raw List is passed through unchanged.
        super.showList(list);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
        // The empty view expects a TextView with id empty_text; its text here means "no classes
        // yet".
        tv.setText("暂无班级");
    }

    @Override
    protected void showEmpty(boolean isEmpty) {
        super.showEmpty(isEmpty);
    }

    @Override
    protected int getBackgroundColorRes() {
        // The transparent color resource is handed to the base as this screen's background.
        return R.color.colorTrans;
    }


}
