/*
 * Lists class-circle posts built through ClassCircleMessagePresenter for the class in classData,
 * and keeps rows in step with other screens through EventBus. Three subscriptions edit loaded
 * items in place: a deleted post is removed, a post with a matching id is marked read, and a
 * post's comment count is replaced from UpdateCommentCountEvent, which ClassCircleDetailActivity
 * posts. Each handler redraws the whole list after its change. Registration starts in onCreate and
 * ends in onDestroy.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.classcircle.adapter.ClassCircleMessageAdapter;
import com.almetra.business.classcircle.event.DeleteClassCircleEvent;
import com.almetra.business.classcircle.event.RefreshClassCircleEvent;
import com.almetra.business.classcircle.event.UpdateCommentCountEvent;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.presenter.ClassCircleMessagePresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 班级圈消息
 */
@Route(path = "/classcircle/my_class_circle_message")
public class MyClassCircleActivity extends BaseViewListSchoolActivity<ClassCircleListResponse.Data, BaseListContract.Presenter> {

    @Autowired(name = "classData")
    public ClassListResponse.Data classData;

    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

        // Needed for the three @Subscribe handlers below; while registered, this screen gets
        // events even when it isn't in front.
        EventBus.getDefault().register(this);

        recyclerView.setBackgroundResource(R.color.white);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the event's post straight to removeItem without comparing ids, unlike the two
     * handlers below.
     */
    @Subscribe
    public void onDeleteClassCircle(DeleteClassCircleEvent event) {
        ClassCircleListResponse.Data classCircle = event.classCircle;
        adapter.removeItem(classCircle);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * An empty id is ignored. Otherwise the first loaded post with that id gets isRead "1" and the
     * list is redrawn, and posts that are not loaded are untouched.
     */
    @Subscribe
    public void onRefreshNotice(RefreshClassCircleEvent event) {
        String id = event.classCircleId;
        if (TextUtils.isEmpty(id)) {
            return;
        }

        List<ClassCircleListResponse.Data> items = adapter.getItems();
        for (ClassCircleListResponse.Data item : items) {
            if (id.equals(item.id)) {
                item.isRead = "1";
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * For example, an event for post "42" with count "4" sets that row's commentCount to "4". Ids
     * that are empty or not in the list change nothing.
     */
    @Subscribe
    public void onUpdateCommentCount(UpdateCommentCountEvent event) {
        String classCircleId = event.classCircleId;
        if (TextUtils.isEmpty(classCircleId)) {
            return;
        }
        List<ClassCircleListResponse.Data> items = adapter.getItems();
        for (ClassCircleListResponse.Data item : items) {
            if (classCircleId.equals(item.id)) {
                item.commentCount = event.commentCount;
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Empty body, so the base list class's empty-state calls have no effect here.
     */
    @Override
    protected void showEmpty(boolean show) {

    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("我的消息");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // A null classData gives an empty class id; "99" and only-look status "1" (the viewer's
        // own posts) are passed to the presenter as they are.
        String classId = classData != null ? classData.id : "";
        ClassCircleMessagePresenter presenter = new ClassCircleMessagePresenter(classId, "99");
        presenter.setOnlyLookStatus("1");
        return presenter;
    }

    @Override
    protected BaseAdapter<ClassCircleListResponse.Data> createAdapter() {
        return new ClassCircleMessageAdapter(this);
    }

    /**
     * Returns a plain View used only as spacing at the top of the list.
     */
    @Override
    protected View createHeaderView() {
        View topView = new View(this);
        // A full-width 10dp spacer above the first item; at density 3 it is 30px tall.
        topView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ScreenUtil.dip2px(this, 10)));
        return topView;
    }

    /**
     * Leaves the empty view as inflated, with no text set.
     */
    @Override
    protected void setupEmptyView(View emptyView) {

    }
}
