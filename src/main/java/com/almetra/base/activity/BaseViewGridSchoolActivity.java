/*
 * Base screen that shows a paged grid of M items inside a scroll view, asking a presenter of type
 * T for pages and receiving them through showList or showError. onCreate gets the presenter before
 * super.onCreate and attaches it, then initViews builds the views and requests page INIT_PAGE.
 * Reaching the bottom of the scroll view requests the next page, and pull-to-refresh resets paging
 * and requests the first page again. The fields page, loadState and hasMore are shared by these
 * paths: the scroll listener starts a request only when loadState is LOADED, the refresh listener
 * ignores pulls while it is LOADING, and each reply sets it back to LOADED. Subclasses supply the
 * adapter, the span count and the presenter, and may add top, bottom, header, footer and empty
 * views.
 */
package com.almetra.base.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.base.BaseActivity;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.business.integralmall.view.SmartScrollView;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.loading.LoadingMoreView;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;
import com.almetra.widget.recycleview.wrapper.HeaderAndFooterWrapper;
import com.almetra.widget.recycleview.wrapper.LoadMoreWrapper;

import java.util.List;

public abstract class BaseViewGridSchoolActivity<M, T extends BaseListContract.Presenter> extends BaseActivity implements BaseListContract.View<M> {

    /**
     * Page number of the first request; showList and showError treat page == INIT_PAGE as the
     * first page, clearing old items or showing the empty view.
     */
    public static final int INIT_PAGE = 1;
    /**
     * loadState values. LOADED has no
     * connection to INIT_PAGE, even though both are 1.
     */
    public static final int LOADED = 1;
    public static final int LOADING = 2;
    protected ImmersionBar immersionBar;
    protected T presenter;
    protected FixedRecycleView recyclerView;
    protected FrameLayout topViewContainer;
    protected FrameLayout bottomViewContainer;
    protected LoadingMoreView loadingMoreView;
    protected BaseAdapter<M> adapter;
    /**
     * Next page to request; it is advanced by one only after a non-empty page has been added and
     * the adapter notified.
     */
    protected int page;
    /**
     * Either LOADED or LOADING; neither the scroll-to-bottom listener nor the refresh listener
     * starts a request while it is LOADING.
     */
    protected int loadState;
    /**
     * Becomes false when a page arrives shorter than pageSize, arrives empty or fails; resetPaging
     * sets it back to true.
     */
    protected boolean hasMore;
    /**
     * Page size sent to loadList and the threshold for hasMore: with 20, a reply of 20 items keeps
     * paging on and a reply of 19 stops it.
     */
    protected int pageSize = 20;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SmartScrollView scrollView;
    private LinearLayout emptyViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getPresenter is called before super.onCreate, so presenter is already set when the base
        // class runs.
        presenter = getPresenter();
        super.onCreate(savedInstanceState);

        setToolbarBackground(R.color.colorPrimary);
        setBackIcon(R.drawable.icon_back_red);
        setTitleColor(R.color.text_333333);

        presenter.attachView(this);
        if (isImmersionEnabled()) {
            initImmersionBar();
        }
        // Called after attachView, so the first loadList reaches an attached presenter.
        initViews();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();

        destroyImmersionBar();
    }


    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
    }


    protected boolean isImmersionEnabled() {
        return true;
    }


    protected void destroyImmersionBar() {
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Override
    protected void initViews() {
        // Views and listeners are built first, then paging is reset and the first request is
        // marked LOADING, so a scroll or pull cannot start another request before it answers.
        initViews(contentView);
        resetPaging();
        loadState = LOADING;
        presenter.loadList(page, pageSize);
    }



    @SuppressLint("ClickableViewAccessibility")
    protected void initViews(View rootView) {
        topViewContainer = rootView.findViewById(R.id.top_view_container);
        bottomViewContainer = rootView.findViewById(R.id.bottom_view_container);
        // A view returned by a subclass replaces whatever the layout placed in that container; a
        // null return keeps the layout's own content.
        View top = createTopView(topViewContainer);
        if (top != null) {
            topViewContainer.removeAllViews();
            topViewContainer.addView(top);
        }
        View bottom = createBottomView(bottomViewContainer);
        if (bottom != null) {
            bottomViewContainer.removeAllViews();
            bottomViewContainer.addView(bottom);
        }

        scrollView = findViewById(R.id.scroll_view);
        swipeRefreshLayout = rootView.findViewById(R.id.list_swipe_refresh);
        emptyViewContainer = rootView.findViewById(R.id.empty_view_container);
        onEmptyViewCreated(emptyViewContainer);
        recyclerView = rootView.findViewById(R.id.list_recycler_view);
        // Columns come from getSpanCount; nested scrolling is off so the enclosing scroll view
        // does the scrolling, and its bottom detection drives paging.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getSpanCount()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);


        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed whenever swipeRefreshLayout.isRefreshing() is true, so the scroll view
                // does not scroll then.
                if (swipeRefreshLayout.isRefreshing()) {
                    return true;
                } else {
                    return false;
                }

            }
        });


        adapter = createAdapter();
        // The subclass adapter is wrapped in a LoadMoreWrapper, which carries the loading-more
        // view when scroll loading is enabled; that wrapper may in turn be wrapped for a header or
        // footer.
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper(adapter);

        loadingMoreView = LoadingMoreView.inflate(this);
        if (isScrollLoadEnabled()) {
            loadMoreWrapper.setLoadMoreView(loadingMoreView);
            scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {

                @Override
                public void onScrollBottom() {
                    // Pull-to-refresh is disabled while the next page loads, and onBeforeLoadMore
                    // runs while loadState is still LOADED.
                    if (hasMore && loadState == LOADED) {
                        swipeRefreshLayout.setEnabled(false);
                        onBeforeLoadMore();
                        loadState = LOADING;
                        loadingMoreView.show();
                        presenter.loadList(page, pageSize);
                    }
                }

                @Override
                public void onScrollTop() {
                    // Pull-to-refresh is allowed only at the top of the scroll view;
                    // onScrollMiddle turns it off again.
                    swipeRefreshLayout.setEnabled(isRefreshEnabled());
                }

                @Override
                public void onScrollMiddle() {
                    swipeRefreshLayout.setEnabled(false);
                }
            });

        }
        HeaderAndFooterWrapper hfWrapper = new HeaderAndFooterWrapper(loadMoreWrapper);
        View header = createHeaderView();
        View footer = createFooterView();
        if (header != null) {
            hfWrapper.addHeaderView(header);
            recyclerView.setAdapter(hfWrapper);
        } else if (footer != null) {
            hfWrapper.addFooterView(footer);
            recyclerView.setAdapter(hfWrapper);
        } else {
            recyclerView.setAdapter(loadMoreWrapper);
        }

        swipeRefreshLayout.setEnabled(isRefreshEnabled());
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull made while a request is pending is ignored.
                        if (loadState == LOADING) {
                            return;
                        }
                        refresh();
                    }
                }
        );

    }


    /**
     * Shared by the first load and by refresh; both callers set loadState to LOADING right after.
     */
    private void resetPaging() {
        page = INIT_PAGE;
        loadState = LOADED;
        hasMore = true;
    }

    protected void refresh() {
        // Going back to the first page makes showList clear the old items when the reply arrives.
        resetPaging();
        loadState = LOADING;
        swipeRefreshLayout.setRefreshing(true);
        onRefreshStart();
        presenter.loadList(page, pageSize);
    }

    @Override
    public void showList(List<M> datas) {
        // Both progress indicators are hidden whichever request this reply answers.
        swipeRefreshLayout.setRefreshing(false);
        loadingMoreView.hide();

        if (datas != null && !datas.isEmpty()) {
            // The first page replaces the list: old items are cleared and the empty view is
            // hidden.
            if (page == INIT_PAGE) {
                adapter.clearItems();
                recyclerView.getAdapter().notifyDataSetChanged();
                showEmptyView(false);
            }
            // A full page (size at least pageSize) means more may follow.
            hasMore = datas.size() >= pageSize;
            adapter.addItems(datas);
            // page++ and LOADED wait until after the adapter refresh on the view's message queue,
            // so the scroll listener cannot ask for the following page until the new items are
            // shown.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    recyclerView.getAdapter().notifyDataSetChanged();
                    page++;
                    loadState = LOADED;
                }
            });
        } else {
            // An empty reply on the first page swaps the grid for the empty view; on later pages
            // the loaded items stay and paging stops.
            if (page == INIT_PAGE) {
                showEmptyView(true);
            }
            hasMore = false;
            loadState = LOADED;
        }


    }


    @Override
    public void showError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        loadingMoreView.hide();
        // An error on the first page shows the empty view, while on later pages the loaded items
        // stay; paging stops until a refresh resets hasMore.
        if (page == INIT_PAGE) {
            showEmptyView(true);
        }

        hasMore = false;
        loadState = LOADED;
        ToastUtil.showToast(msg);
    }


    /**
     * Showing the empty view also clears the adapter; the null checks let this run even before
     * initViews has set an adapter.
     */
    protected void showEmptyView(boolean hasEmpty) {
        if (hasEmpty) {
            emptyViewContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if ((recyclerView.getAdapter() != null) && adapter != null) {
                adapter.clearItems();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            emptyViewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    protected View createTopView(FrameLayout rootView) {
        return null;
    }

    protected View createBottomView(FrameLayout rootView) {
        return null;
    }

    /**
     * Receives the empty-view container once, before the grid adapter is created.
     */
    protected void onEmptyViewCreated(View emptyView) {

    }


    protected void onLoadStart() {

    }

    /**
     * Called just before a next-page request.
     */
    protected void onBeforeLoadMore() {

    }

    /**
     * Supplies the item adapter; called once in initViews, and the result is then wrapped.
     */
    protected abstract BaseAdapter<M> createAdapter();

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_base_grid_school;
    }

    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    /**
     * 是否启用滚动加载，默认启用
     */
    protected boolean isScrollLoadEnabled() {
        // When false, no loading-more view is attached and no scroll listener is set, so only the
        // first page and refreshes are loaded.
        return true;
    }

    /**
     * 是否启用刷新，默认启用
     */
    protected boolean isRefreshEnabled() {
        // Read once in initViews and again each time the scroll view reaches the top.
        return true;
    }

    /**
     * Called once at the start of onCreate; the returned presenter is attached and receives every
     * loadList call.
     */
    @Override
    public abstract T getPresenter();

    protected View createHeaderView() {
        return null;
    }

    protected View createFooterView() {
        return null;
    }

    /**
     * Number of grid columns, read once when the GridLayoutManager is built.
     */
    protected abstract int getSpanCount();

    /**
     * Called by refresh after the spinner is shown and before loadList.
     */
    protected void onRefreshStart() {

    }

}
