/*
 * Activity base for a paged, pull-to-refresh list. onCreate builds the presenter before the
 * parent's onCreate and attaches it, and initViews wires the views and asks for the first page.
 * page, loadState and hasMore are shared by the load-more listener, the refresh listener, showList
 * and showError. loadState lets only one request run at a time. Subclasses supply the presenter
 * and adapter, and may add top, bottom, header and empty views through the create and setup hooks.
 */
package com.almetra.base.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.base.BaseActivity;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.loading.LoadingMoreView;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;
import com.almetra.widget.recycleview.wrapper.HeaderAndFooterWrapper;
import com.almetra.widget.recycleview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * Base activity for paged lists. The presenter fetches pages of pageSize through loadList, and the
 * results come back through showList or showError.
 */
public abstract class BaseViewListSchoolActivity<M, T extends BaseListContract.Presenter> extends BaseActivity implements BaseListContract.View {
    protected T presenter;
    protected FrameLayout topViewContainer;
    protected FrameLayout bottomViewContainer;
    protected FixedRecycleView recyclerView;
    protected LoadingMoreView loadingMoreView;

    protected BaseAdapter<M> adapter;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View emptyView;

    /**
     * A returned page shorter than this is taken as the last one and stops load-more.
     */
    protected int pageSize = 20;
    /**
     * Next page number to request; it starts at FIRST_PAGE and advances only after a non-empty
     * page has been shown.
     */
    protected int page;
    /**
     * Holds STATE_IDLE or STATE_LOADING; load-more and pull-to-refresh start a request only while
     * it is STATE_IDLE.
     */
    protected int loadState;
    protected boolean hasMore;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int FIRST_PAGE = 1;

    //绘制沉浸式状态栏
    protected ImmersionBar immersionBar;

    /**
     * Calls createPresenter each time rather than returning the presenter field.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    public abstract T createPresenter();

    protected abstract BaseAdapter<M> createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set while the parent's onCreate
        // runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);

        //初始化标题栏
        setToolbarBackground(R.color.colorPrimary);
        setBackIcon(R.drawable.icon_back_red);
        setTitleColor(R.color.text_333333);

        presenter.attachView(this);

        if (initToolbar()) {
            initImmersionBar();
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
        releaseImmersionBar();
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
    }

    protected void releaseImmersionBar() {
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void initViews() {
        setupViews(contentView);
        resetPaging();
        // resetPaging leaves the state idle; it is switched to loading here so a pull or load-more
        // during the first request is ignored.
        loadState = STATE_LOADING;
        presenter.loadList(page, pageSize);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupViews(View rootView) {
        //顶部视图container
        topViewContainer = (FrameLayout) rootView.findViewById(R.id.top_view_container);
        //底部视图container
        bottomViewContainer = (FrameLayout) rootView.findViewById(R.id.bottom_view_container);
        // A top or bottom view replaces the container's contents only when the subclass returns
        // one; otherwise the layout's own content stays.
        View topView = createTopView(topViewContainer);
        if (topView != null) {
            topViewContainer.removeAllViews();
            topViewContainer.addView(topView);
        }
        View bottomView = createBottomView(bottomViewContainer);
        if (bottomView != null) {
            bottomViewContainer.removeAllViews();
            bottomViewContainer.addView(bottomView);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.list_swipe_refresh);

        emptyView = rootView.findViewById(R.id.empty_view_container);
        setupEmptyView(emptyView);

        recyclerView = (FixedRecycleView) rootView.findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Returning true consumes the touch while the refresh spinner shows, so items can't be
        // tapped until it stops.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //正在刷新时不允许出发RecycleView的子item的点击事件
                if (swipeRefreshLayout.isRefreshing()) {
                    return true;
                }
                return false;
            }
        });

        adapter = createAdapter();

        // The subclass adapter is wrapped by LoadMoreWrapper and, with a header, by
        // HeaderAndFooterWrapper; notifyDataSetChanged goes through recyclerView.getAdapter() so
        // the outermost wrapper is told.
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        // Inflated even when load-more is off, because showList and showError call hide on it in
        // every case.
        loadingMoreView = LoadingMoreView.inflate(this);
        if (isLoadMoreEnabled()) {
            loadMoreWrapper.setLoadMoreView(loadingMoreView);
            loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // No request when the last page was short or a request is still running;
                    // onLoadMore runs before the state turns to loading.
                    if (hasMore && loadState == STATE_IDLE) {
                        onLoadMore();
                        loadState = STATE_LOADING;
                        loadingMoreView.show();
                        presenter.loadList(page, pageSize);
                    }
                }
            });
        }
        HeaderAndFooterWrapper headerWrapper = new HeaderAndFooterWrapper(loadMoreWrapper);
        View headerView = createHeaderView();
        if (headerView != null) {
            headerWrapper.addHeaderView(headerView);
            recyclerView.setAdapter(headerWrapper);
        } else {
            recyclerView.setAdapter(loadMoreWrapper);
        }

        // With refresh disabled the gesture can't start, though the listener is still set.
        swipeRefreshLayout.setEnabled(isRefreshEnabled());
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load is ignored; that request's showList or showError
                // stops the spinner.
                if (loadState == STATE_LOADING) return;
                refresh();
            }
        });
    }

    @Override
    public void showList(List l) {
        // Both indicators are cleared whichever request, refresh or load-more, this result
        // answers.
        swipeRefreshLayout.setRefreshing(false);
        loadingMoreView.hide();
        if (l != null && !l.isEmpty()) {
            // Page one means a first load or a refresh, so old items are cleared first and a
            // refresh replaces the list instead of appending to it.
            if (page == FIRST_PAGE) {
                adapter.clearItems();
                recyclerView.getAdapter().notifyDataSetChanged();
                showEmpty(false);
            }

            // With pageSize 20, a page of 20 keeps hasMore true; a page of 13 sets it false and
            // ends load-more.
            hasMore = l.size() >= pageSize;
            adapter.addItems(l);
            //延迟到下一帧刷新列表并更新页码
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    page++;
                    loadState = STATE_IDLE;
                }
            });
        } else {
            // An empty page shows the empty view only on page one; later it just ends paging, and
            // page is not advanced.
            if (page == FIRST_PAGE) {
                showEmpty(true);
            }
            hasMore = false;
            loadState = STATE_IDLE;
        }
    }

    private void resetPaging() {
        page = FIRST_PAGE;
        loadState = STATE_IDLE;
        hasMore = true;
    }

    protected void refresh() {
        resetPaging();
        // The spinner is set here as well, because refresh can be called from code and not only
        // from the pull gesture.
        loadState = STATE_LOADING;
        swipeRefreshLayout.setRefreshing(true);
        onRefreshStarted();
        presenter.loadList(page, pageSize);
    }

    @Override
    public void showError(String string) {
        swipeRefreshLayout.setRefreshing(false);
        loadingMoreView.hide();
        // An error on page one shows the empty view, which clears the items; on later pages the
        // loaded items stay, but paging stops until a refresh.
        if (page == FIRST_PAGE) {
            showEmpty(true);
        }
        hasMore = false;
        loadState = STATE_IDLE;
        ToastUtil.showToast(string);
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected void showEmpty(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            // The adapter check lets showEmpty(true) run before setupViews has installed the
            // adapters.
            if (null != recyclerView.getAdapter() && null != adapter) {
                adapter.clearItems();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected View createTopView(FrameLayout frameLayout) {
        return null;
    }

    protected View createBottomView(FrameLayout frameLayout) {
        return null;
    }

    protected View createHeaderView() {
        return null;
    }

    protected void setupEmptyView(View emptyContainerView) {

    }

    protected void onRefreshStarted() {

    }

    protected void onLoadMore() {

    }

    protected void onListReady() {

    }

    @Override
    protected int getContentLayoutId() {
        // This layout must hold the ids setupViews looks up: top_view_container,
        // bottom_view_container, list_swipe_refresh, empty_view_container and list_recycler_view.
        return R.layout.activity_common_list;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorPrimary;
    }

    protected boolean initToolbar() {
        return true;
    }
}
