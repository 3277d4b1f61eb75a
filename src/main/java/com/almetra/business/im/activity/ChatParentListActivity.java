/*
 * Lists the parents of one student as the "/im/parent_list" route. The student id comes from the
 * route extra and goes to the presenter. The rest is the shared list base plus this screen's
 * adapter, title, empty text and transparent background. Like the other chat list screens, it
 * stays registered on the default EventBus while alive and finishes on a CloseActivityEvent.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.im.adapter.ChatParentListAdapter;
import com.almetra.business.im.event.CloseActivityEvent;
import com.almetra.business.im.model.ChatParentListResponse;
import com.almetra.business.im.presenter.ChatParentListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/im/parent_list")
public class ChatParentListActivity extends BaseViewListSchoolActivity {
    /**
     * Filled by ARouter injection from the "studentId" extra; it stays null when the caller omits
     * it.
     */
    @Autowired(name = "studentId")
    public String studentId;

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new presenter holding the current studentId.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so studentId is already set if the base builds the
        // presenter during creation.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onCloseActivity(CloseActivityEvent event) {
        // Guards against finishing twice when several close events arrive.
        if (!isFinishing()) {
            finish();
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        // The title text means "parent list".
        setTitleText("家长列表");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // studentId is passed as is, including null when no extra was routed.
        return new ChatParentListPresenter(studentId);
    }

    @Override
    protected BaseAdapter<ChatParentListResponse.Data> createAdapter() {
        return new ChatParentListAdapter(this);
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
        // The empty-state text means "no parents yet".
        tv.setText("暂无家长");
    }

    @Override
    protected void showEmpty(boolean isEmpty) {
        super.showEmpty(isEmpty);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }


}
