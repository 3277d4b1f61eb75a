/*
 * Fragment base for a paged, pull-to-refresh list. onCreate creates and attaches the presenter,
 * initViews wires the views, and initData requests the first page. It uses the same page,
 * loadState and hasMore paging as the list activity, but load-more is always on and there is no
 * bottom container. The empty state is shown by switching visibility between the empty view and
 * the list, not by clearing items.
 */
package com.almetra.base.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.base.BaseFragment;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.loading.LoadingMoreView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;
import com.almetra.widget.recycleview.wrapper.HeaderAndFooterWrapper;
import com.almetra.widget.recycleview.wrapper.LoadMoreWrapper;

import java.util.List;

/**
 * Fragment  MVP 加载列表
 *
 * @param <M> 列表item 数据实体类
 * @param <T> BaseListContract.Presenter
 */
public abstract class BaseViewListSchoolFragment<M, T extends BaseListContract.Presenter> extends BaseFragment implements BaseListContract.View {
    protected T presenter;
    protected RecyclerView recyclerView;
    protected LoadingMoreView loadingMoreView;

    protected BaseAdapter<M> adapter;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected View emptyView;

    /**
     * A returned page shorter than this is taken as the last one and stops load-more.
     */
    protected int pageSize = 20;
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
    protected FrameLayout topViewContainer;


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
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // The state is set to loading, but the request is issued from initData; if initData never
        // ran, every refresh and load-more would be ignored.
        resetPaging();
        loadState = STATE_LOADING;
        topViewContainer = (FrameLayout) rootView.findViewById(R.id.top_view_container);
        View topView = createTopView(topViewContainer);
        if (topView != null) {
            topViewContainer.removeAllViews();
            topViewContainer.addView(topView);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.list_swipe_refresh);
        emptyView = rootView.findViewById(R.id.empty_view_container);
        setupEmptyView(emptyView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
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

        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadingMoreView = LoadingMoreView.inflate(getContext());
        // Unlike the activity, the load-more footer and listener are always installed.
        loadMoreWrapper.setLoadMoreView(loadingMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // No request when the last page was short or one is still running; the state turns
                // to loading before loadList is called.
                if (hasMore && loadState == STATE_IDLE) {
                    loadState = STATE_LOADING;
                    loadingMoreView.show();
                    presenter.loadList(page, pageSize);
                }
            }
        });
        HeaderAndFooterWrapper headerWrapper = new HeaderAndFooterWrapper(loadMoreWrapper);
        View headerView = createHeaderView();
        if (headerView != null) {
            headerWrapper.addHeaderView(headerView);
            // notifyDataSetChanged goes through recyclerView.getAdapter(), so whichever wrapper is
            // installed here is the one told of changes.
            recyclerView.setAdapter(headerWrapper);
        } else {
            recyclerView.setAdapter(loadMoreWrapper);
        }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Attached here so the presenter is ready when initViews and initData use it.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Requests page FIRST_PAGE, which resetPaging set in initViews.
        presenter.loadList(page, pageSize);
    }

    @Override
    public void showList(List l) {
        swipeRefreshLayout.setRefreshing(false);
        loadingMoreView.hide();
        if (l != null && !l.isEmpty()) {
            // Page one means a first load or a refresh, so old items are cleared and the list is
            // made visible again.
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
        // An error on page one hides the list behind the empty view; later pages keep their items,
        // but paging stops until a refresh.
        if (page == FIRST_PAGE) {
            showEmpty(true);
        }
        hasMore = false;
        loadState = STATE_IDLE;
        ToastUtil.showToast(string);
    }

    /**
     * 切换列表是否显示空视图
     */
    protected void showEmpty(boolean show) {
        // Only visibility changes: the adapter keeps its items, and they reappear with
        // showEmpty(false).
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    protected View createTopView(FrameLayout frameLayout) {
        return null;
    }

    protected View createHeaderView() {
        return null;
    }

    protected void setupEmptyView(View emptyContainerView) {

    }

    protected void onRefreshStarted() {

    }

    @Override
    protected int getLayoutId() {
        // This layout must hold the ids initViews looks up: top_view_container,
        // list_swipe_refresh, empty_view_container and list_recycler_view.
        return R.layout.activity_common_list;
    }

}
