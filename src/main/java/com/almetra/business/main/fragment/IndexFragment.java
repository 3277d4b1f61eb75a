/*
 * Drives the home tab: a pull-to-refresh list of news items under a header with banners and
 * badges, paged through IndexContract's presenter. loadState, currentPage and hasMore are shared
 * by the load-more listener, the refresh listener, showInfoList and showError. A request sets
 * STATE_LOADING, and its result returns the state to idle and, on a non-empty page, advances
 * currentPage. initData never requests news; loadInfoList is called only from the load-more and
 * refresh listeners. Every scroll posts an AlphaChangeEvent. Fresh user info is stored in
 * AccountManager, copied into the cached chat user and announced with GetUserInfoEvent.
 */
package com.almetra.business.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.basic.framework.base.BaseViewFragment;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.ScreenUtil;
import com.hyphenate.easeui.domain.EaseUser;
import com.almetra.R;
import com.almetra.SchoolPlusApp;
import com.almetra.TrackHelper;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.adapter.InformationAdapter;
import com.almetra.business.main.contract.IndexContract;
import com.almetra.business.main.event.AlphaChangeEvent;
import com.almetra.business.main.event.GetUserInfoEvent;
import com.almetra.business.main.model.BannerListResponse;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.business.main.model.UpdateVersionResponse;
import com.almetra.business.main.presenter.IndexPresenter;
import com.almetra.business.main.view.IndexTopView;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.dialog.UpdateVersionDialog;
import com.almetra.widget.loading.LoadingMoreView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;
import com.almetra.widget.recycleview.wrapper.HeaderAndFooterWrapper;
import com.almetra.widget.recycleview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页view
 */

public class IndexFragment extends BaseViewFragment<IndexContract.Presenter> implements IndexContract.View
{
    /**
     * Values for loadState; while it is STATE_LOADING the load-more listener starts no further
     * request.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;

    /**
     * Page numbers start at 1, and showInfoList clears old items only when a result arrives while
     * currentPage still equals this.
     */
    public static final int FIRST_PAGE = 1;

    public static String pageTag = "";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IndexTopView topView;
    private LoadingMoreView loadingMoreView;
    private BaseAdapter<InfoListResponse.Data> adapter;
    private List<InfoListResponse.Data> infoList = new ArrayList<>();

    /**
     * A page shorter than this ends paging: with 20, a 13-item page sets hasMore false.
     */
    private int pageSize = 20;
    /**
     * Next page to request; it advances only in showInfoList's posted runnable.
     */
    private int currentPage;
    private int loadState;
    private boolean hasMore;

    /**
     * Running sum of vertical scroll deltas, not reset by refresh or pagination.
     */
    private int scrollY;
    /**
     * Pixel scroll distance, converted from 200dp in initViews, at which alpha reaches 1.
     */
    private int scrollThreshold;

    private UpdateVersionDialog updateDialog;


    @Override
    public IndexContract.Presenter getPresenter()
    {
        // Returns a new IndexPresenter on each call, through the overridable createIndexPresenter.
        return createIndexPresenter();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews(View view, Bundle saveInstanceState)
    {
        scrollThreshold = ScreenUtil.dip2px(getContext(), 200.0F);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.index_swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.index_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new InformationAdapter(getContext(), infoList);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadingMoreView = LoadingMoreView.inflate(getContext());
        loadMoreWrapper.setLoadMoreView(loadingMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // hasMore stops requests after a short, empty or failed page, and the state check
                // drops repeat callbacks while a page is in flight.
                if (hasMore && loadState == STATE_IDLE)
                {
                    TrackHelper.track("首页-首页资讯加载下一页");
                    loadState = STATE_LOADING;
                    loadingMoreView.show();
                    presenter.loadInfoList(currentPage, pageSize);
                }
            }
        });

        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(loadMoreWrapper);
        topView = IndexTopView.inflate(getContext());
        headerAndFooterWrapper.addHeaderView(topView);
        recyclerView.setAdapter(headerAndFooterWrapper);

        // 根据滚动距离计算顶部栏透明度
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Example: if the threshold is 600px, a total scroll of 150px gives alpha 0.25,
                // and anything past 600px gives 1.
                scrollY += dy;
                float alpha;
                if (scrollY > scrollThreshold)
                {
                    alpha = 1;
                }
                else
                {
                    // Multiplying by 1.0 forces floating-point division; plain int division would
                    // give 0 for every scroll below the threshold.
                    alpha = (float) (scrollY / (scrollThreshold * 1.0));
                }
                AlphaChangeEvent event = new AlphaChangeEvent(alpha);
                // Posted on every scroll callback, even when alpha has not changed.
                EventBus.getDefault().post(event);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touches are consumed whenever refreshLayout.isRefreshing() returns true, so the list does
                // not handle them then.
                if (refreshLayout.isRefreshing())
                {
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                TrackHelper.track("首页-首页下拉刷新");
                // A refresh also reloads version, banners, VIP info and user info; unread counts
                // are loaded only in initData.
                presenter.checkVersion();
                presenter.loadBanners();
                presenter.loadVipInfo();
                presenter.loadUserInfo();
                // Resetting makes the request fetch page 1, so its result replaces the list.
                // loadState is then set to LOADING, overriding the reset's IDLE, so load-more
                // cannot start a parallel request.
                resetPagination();
                loadState = STATE_LOADING;
                refreshLayout.setRefreshing(true);
                presenter.loadInfoList(currentPage, pageSize);
            }
        });
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Banners reload on every onStart, and the header's banner rotation runs only between
        // onStart and onStop.
        presenter.loadBanners();
        topView.startBanner();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Refetches user info only when the tab becomes visible and AccountManager holds none.
        if (!hidden && AccountManager.getUserInfo() == null)
        {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        topView.stopBanner();
    }

    @Override
    protected void initData()
    {
        resetPagination();
        // The push ID is sent only while AccountManager reports push as not yet enabled.
        if (!AccountManager.isJpushEnabled())
        {
            String registerID = JPushInterface.getRegistrationID(SchoolPlusApp.getInstance());
            presenter.registerPush(registerID);
        }
        presenter.loadUserInfo();
        presenter.checkVersion();
        presenter.loadUnreadCount();
        presenter.loadVipInfo();
    }

    /**
     * Puts paging back to page 1, idle, with more pages assumed; runs before the first load and on
     * each refresh.
     */
    private void resetPagination()
    {
        currentPage = FIRST_PAGE;
        loadState = STATE_IDLE;
        hasMore = true;
    }

    @Override
    public void showInfoList(List<InfoListResponse.Data> list)
    {
        refreshLayout.setRefreshing(false);
        // An empty or null page ends paging but keeps existing items, even when it was a page-1
        // refresh.
        if (list == null || list.isEmpty())
        {
            hasMore = false;
            loadState = STATE_IDLE;
        }
        else
        {
            // currentPage is still FIRST_PAGE here because it only increments in the runnable
            // below, so page 1 replaces the old items.
            if (currentPage == FIRST_PAGE)
            {
                adapter.clearItems();
            }
            // A full page keeps paging open: 20 items with pageSize 20 sets hasMore true, and a
            // later empty page ends it.
            hasMore = !(list.size() < pageSize);
            adapter.addItems(list);
            // Notify, page advance and return to idle run later on the list's message queue;
            // loadState stays LOADING until then, which blocks a duplicate load-more. The outer
            // wrapper adapter is notified, so header and footer rows refresh too.
            recyclerView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    currentPage++;
                    loadState = STATE_IDLE;
                }
            });
        }
        // Hides the load-more footer on every result, before the posted runnable runs.
        loadingMoreView.hide();
    }

    @Override
    public void showError(String errorMsg)
    {
        // Any failure, on refresh or load-more, stops paging until a pull-to-refresh resets
        // hasMore; currentPage is left unchanged.
        refreshLayout.setRefreshing(false);
        ToastUtil.showToast(errorMsg);
        hasMore = false;
        loadState = STATE_IDLE;
        loadingMoreView.hide();
    }


    @Override
    public void showUserInfo(UserInfoResponse.Data data)
    {
        // A null result changes nothing, and no event is posted.
        if (data != null)
        {
            AccountManager.setUserInfo(data);
            // If a chat user is cached for the account's own id, its avatar and display name are
            // replaced and saved back.
            EaseUser easeUser = HuanXinUserManager.getUser(AccountManager.getHuanxinId());
            if (easeUser != null)
            {
                easeUser.setAvatar(data.headPicUrl);
                easeUser.setNickname(AccountManager.getUserDisplayName());
                HuanXinUserManager.saveUser(easeUser.getUsername(), easeUser);
            }
            // Posted after AccountManager is updated, so subscribers reading it see the new data.
            EventBus.getDefault().post(new GetUserInfoEvent());
        }
    }

    @Override
    public void showUnread(int noticeCount, int unpaidCount)
    {
        topView.setHasNewNotice(noticeCount > 0);
        topView.setHasUnpaid(unpaidCount > 0);
    }

    @Override
    public void showVersionUpdate(UpdateVersionResponse.Data data)
    {
        if (data != null)
        {
            // updateStatus 1 shows the dialog with setSingleButton(false) and 2 with true; any
            // other value shows nothing.
            switch (data.updateStatus)
            {
                case 1:
                    showUpdateDialog(false, data.content, data.downloadUrl);
                    break;
                case 2:
                    showUpdateDialog(true, data.content, data.downloadUrl);
                    break;
            }
        }
    }

    @Override
    public void showBanners(List<BannerListResponse.Data> banners)
    {
        topView.setBannerData(banners);
    }

    private void showUpdateDialog(final boolean forceUpdate, String content, final String downloadUrl)
    {
        // Outside an attached fragment getContext can be null, so no dialog is built.
        if (!isAdded())
        {
            return;
        }
        // A new dialog is created on each call and stored here, so onDestroy dismisses only the
        // latest one.
        updateDialog = new UpdateVersionDialog(getContext());
        updateDialog.setSingleButton(forceUpdate);
        updateDialog.setContent(content);
        updateDialog.setConfirmListener(new UpdateVersionDialog.onConfirmListener()
        {
            @Override
            public void onConfirm()
            {
                // With no download URL, confirm only closes the dialog, even for a forced update.
                if (TextUtils.isEmpty(downloadUrl))
                {
                    updateDialog.dismiss();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri url = Uri.parse(downloadUrl);
                intent.setData(url);
                startActivity(intent);
                // For a forced update the dialog stays open after the viewer activity starts, so
                // the user cannot continue past it.
                if (!forceUpdate)
                {
                    updateDialog.dismiss();
                }
            }
        });

        updateDialog.setCancelListener(new UpdateVersionDialog.onCancelListener()
        {
            @Override
            public void onCancel()
            {
                updateDialog.dismiss();
            }
        });
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    @Override
    public void onDestroy()
    {
        // Dismisses any shown update dialog before the fragment is destroyed.
        if (updateDialog != null)
        {
            updateDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_index;
    }

    public IndexContract.Presenter createIndexPresenter()
    {
        // getPresenter delegates here, so a subclass can supply a different presenter.
        return new IndexPresenter();
    }
}
