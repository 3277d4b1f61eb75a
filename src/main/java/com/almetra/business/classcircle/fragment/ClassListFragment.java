/*
 * Shows a list of class entries from ClassListPresenter and lets the user open a publish menu for
 * one of them. The presenter is asked with "0" when mineOnly is true and "1" otherwise, both on
 * first load and on pull-to-refresh, and its results come back through showList, showClassList or
 * showError, each of which stops the refresh spinner. The fragment is registered on the default
 * EventBus from onCreateView until onDestroyView. A PublishMenuEvent carrying class data opens a
 * bottom popup that routes to the publish page, and the popup dims the host window while it is
 * visible.
 */
package com.almetra.business.classcircle.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.basic.framework.base.BaseViewFragment;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.SystemUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.classcircle.adapter.ClassListAdapter;
import com.almetra.business.classcircle.contract.ClassListContract;
import com.almetra.business.classcircle.event.PublishMenuEvent;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.presenter.ClassListPresenter;
import com.almetra.business.classcircle.view.PublishMenuView;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClassListFragment extends BaseViewFragment implements ClassListContract.View {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ClassListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Public and read in initViews and initData, so it must be set before the views are created;
     * it decides both the adapter mode and the "0"/"1" request argument.
     */
    public boolean mineOnly;
    private PopupWindow publishMenuWindow;
    /**
     * Overwritten by each PublishMenuEvent and read only when a menu item is clicked, so the
     * reused popup always publishes for the latest event's class.
     */
    private ClassListResponse.Data publishData;

    @Override
    public BasePresenter getPresenter() {
        // Delegates to newPresenter, so overriding newPresenter alone changes which presenter this
        // fragment uses.
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The popup is dismissed before it is dropped so its dismiss listener restores the window
        // alpha; nulling it makes the next showPublishMenu build a popup for the new view
        // hierarchy.
        if (publishMenuWindow != null) {
            if (publishMenuWindow.isShowing()) {
                publishMenuWindow.dismiss();
            }
            publishMenuWindow = null;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        swipeRefreshLayout = contentView.findViewById(R.id.list_swipe_refresh);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener returns whatever isRefreshing() returns, and a true result consumes the touch before
        // the RecyclerView handles it.
        recyclerView.setOnTouchListener((v, event) -> swipeRefreshLayout.isRefreshing());
        adapter = new ClassListAdapter(getContext(), mineOnly);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        // Setting refreshing here keeps the spinner visible until a show method clears it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            ((ClassListContract.Presenter) presenter).loadClassList(mineOnly ? "0" : "1");
        });
    }

    @Override
    protected void initData() {
        ((ClassListContract.Presenter) presenter).loadClassList(mineOnly ? "0" : "1");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_list;
    }

    public ClassListContract.Presenter newPresenter() {
        return new ClassListPresenter();
    }

    @Subscribe
    public void onPublishMenu(PublishMenuEvent event) {
        // Events with null class data are ignored, so the menu never opens without a target for
        // goPublish.
        if (event.classData != null) {
            publishData = event.classData;
            showPublishMenu();
        }
    }

    @Override
    public void showList(List<ClassListResponse.Data> list) {
        // Always treated as a refresh, so an empty result empties the list rather than keeping
        // stale rows.
        showClassList(list, true);
    }

    @Override
    public void showError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtil.showToast(message);
    }

    @Override
    public void showClassList(List<ClassListResponse.Data> data, boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        // Non-empty data replaces every current item; empty data clears the list only when
        // isRefresh is true. For example, showClassList(empty, false) leaves the current rows
        // unchanged.
        if (!CollectionUtils.isEmpty(data)) {
            adapter.clearItems();
            adapter.addItems(data);
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (isRefresh) {
            adapter.clearItems();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showPublishMenu() {
        // Does nothing while the menu is already showing; the popup and its listeners are built
        // once and then reused.
        if (publishMenuWindow == null || !publishMenuWindow.isShowing()) {
            if (publishMenuWindow == null) {
                PublishMenuView view = PublishMenuView.inflate(getContext());
                view.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publishMenuWindow.dismiss();
                    }
                });
                view.setPublishNoticeListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        //跳转至通知发布页
                        RouterManager.goPublish(publishData, true);
                        publishMenuWindow.dismiss();
                    }
                });
                view.setClassCircleListener(new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        //跳转至班级圈发布页
                        RouterManager.goPublish(publishData, false);
                        publishMenuWindow.dismiss();
                    }
                });
                // Full width and content height, so the menu spans the bottom of the screen.
                publishMenuWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                publishMenuWindow.setAnimationStyle(R.style.PopupWindow);
                publishMenuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // popupWindow 隐藏时恢复屏幕正常透明度
                        setWindowAlpha(1.0f);
                    }
                });
                publishMenuWindow.setOutsideTouchable(true);
                publishMenuWindow.setFocusable(true);
                // A background drawable is set so that, together with outside-touchable and
                // focusable, taps outside the popup and the back key can close it.
                publishMenuWindow.setBackgroundDrawable(new ColorDrawable());
            }
            // Offset upward by the navigation bar height so the menu sits above the bar instead of
            // under it.
            publishMenuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, SystemUtils.getNavigationBarHeight(getContext()));
            setWindowAlpha(0.7f);
        }
    }

    /**
     * Changes the alpha of the whole host activity window: 0.7 while the menu is open and 1.0 on
     * dismiss. It needs the fragment to be attached because it uses getActivity().
     */
    public void setWindowAlpha(float alpha) {
        final Window window = getActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
}
