/*
 * Shows a paged list of class circle items as class notices, using the shared list fragment base
 * with a class circle presenter and adapter. While it exists, the fragment listens on the default
 * EventBus. When read, delete or comment count events arrive, it patches the items already held by
 * the adapter and redraws the whole list instead of reloading it. An empty list shows a fixed
 * no-notice text, and a blank header row sits above the items.
 */
package com.almetra.business.notice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.base.fragment.BaseViewListSchoolFragment;
import com.almetra.business.classcircle.adapter.ClassCircleMessageAdapter;
import com.almetra.business.classcircle.event.DeleteClassCircleEvent;
import com.almetra.business.classcircle.event.RefreshClassCircleEvent;
import com.almetra.business.classcircle.event.UpdateCommentCountEvent;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.presenter.ClassCircleMessagePresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 班级通知
 */

public class ClassNoticeListFragment extends BaseViewListSchoolFragment<ClassCircleListResponse.Data, BaseListContract.Presenter> {

    @Override
    public BasePresenter getPresenter() {
        // Delegates to createPresenter, so each call returns a newly built presenter rather than a
        // stored one.
        return createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bracket the subscriber methods below,
        // so they receive events only between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        super.initViews(parentView, savedInstanceState);
        rootView.setBackgroundResource(R.color.white);
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new ClassCircleMessagePresenter("", "1");
    }

    @Override
    protected BaseAdapter<ClassCircleListResponse.Data> createAdapter() {
        return new ClassCircleMessageAdapter(getContext());
    }

    @Override
    protected View createHeaderView() {
        // A plain full-width view whose height comes from dip2px of 15; it carries no content and
        // only adds space above the first item.
        View view = new View(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(getContext(), 15.0F)));
        return view;
    }

    @Subscribe
    public void onRefreshNotice(RefreshClassCircleEvent event) {
        final String classCircleId = event.classCircleId;
        // An empty or null id cannot match any item, so the event is ignored without touching the
        // list.
        if (TextUtils.isEmpty(classCircleId)) {
            return;
        }
        // Only the first item whose id matches is marked read and the loop stops there; if no item
        // matches, nothing changes and the list is not redrawn.
        for (ClassCircleListResponse.Data data : adapter.getItems()) {
            if (classCircleId.equals(data.id)) {
                data.isRead = "1";
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 删除班级记录
     */
    @Subscribe
    public void onDeleteClassCircle(DeleteClassCircleEvent event) {
        final ClassCircleListResponse.Data classCircle = event.classCircle;
        // Removal and redraw run for every event with no id check, so whether the given object
        // matches a stored item is up to the adapter's removeItem.
        adapter.removeItem(classCircle);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe
    public void onUpdateCommentCount(UpdateCommentCountEvent event) {
        final String classCircleId = event.classCircleId;
        if (TextUtils.isEmpty(classCircleId)) {
            return;
        }

        // Uses the same search as onRefreshNotice: the first item with a matching id takes the
        // event's comment count, then the list redraws.
        for (ClassCircleListResponse.Data data : adapter.getItems()) {
            if (classCircleId.equals(data.id)) {
                data.commentCount = event.commentCount;
                recyclerView.getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tvText = (TextView) emptyView.findViewById(R.id.empty_text);
        tvText.setText("暂无班级通知");
    }
}
