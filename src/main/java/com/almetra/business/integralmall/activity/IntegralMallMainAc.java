/*
 * Mall home page built from a scroll view. initViews starts two separate requests: the presenter
 * loads the main data, and loadBanners fetches the banner list directly from the service.
 * getIntegralMallMainResult rebuilds the column of sections from the result. Pull-to-refresh and
 * SigninedSucessEvent reload only the main data. Banner autoplay follows the activity's start and
 * stop.
 */
package com.almetra.business.integralmall.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.IntegralBannerBean;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.business.integralmall.presenter.IntegralMallMainPresemter;
import com.almetra.business.integralmall.view.IntegralMallMainHeader;
import com.almetra.business.integralmall.view.IntegralMallMainItemView;
import com.almetra.business.integralmall.view.IntegralMallMainView;
import com.almetra.business.integralmall.view.SmartScrollView;
import com.almetra.business.main.event.SigninedSucessEvent;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/integralmall/IntegralMallMainAc")
public class IntegralMallMainAc extends BaseSchoolActivity implements IntegralMallMainView {

    private SwipeRefreshLayout refreshLayout;
    private SmartScrollView scrollView;
    private LinearLayout mallLayout;
    private LinearLayout emptyContainer;
    /**
     * The header and both item views are inflated once and reused on every reload.
     */
    private IntegralMallMainHeader header;
    private IntegralMallMainItemView entityItemView;
    private IntegralMallMainItemView informationItemView;

    private IntegralMallMainPresemter presenter;

    @Override
    protected void initViews() {
        setTitleText("积分商城");
        // Registered here and unregistered in onDestroy, so sign-in events reach the page for its
        // whole lifetime.
        EventBus.getDefault().register(this);

        refreshLayout = findViewById(R.id.list_swipe_refresh);
        scrollView = findViewById(R.id.scroll_view);
        mallLayout = findViewById(R.id.layout_mall);
        emptyContainer = findViewById(R.id.empty_view_container);
        // header must be assigned here, because onStart and onStop use it without a null check.
        header = IntegralMallMainHeader.inflate(this);
        entityItemView = IntegralMallMainItemView.inflate(this);
        informationItemView = IntegralMallMainItemView.inflate(this);

        presenter = new IntegralMallMainPresemter(this);
        presenter.loadMainData();
        // The banners are requested separately from the main data, so each request can fail on its
        // own.
        loadBanners();
        initRightView();
        initListeners();
    }

    private void initRightView() {
        TextView rightText = new TextView(this);
        rightText.setTextColor(getResources().getColor(R.color.text_333333));
        rightText.setTextSize(16);
        rightText.setGravity(Gravity.CENTER_VERTICAL);
        rightText.setText("获取积分");

        rightText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toGetIntegral();
            }
        });
        setRightView(rightText);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh reloads the main data only; the banners stay as first loaded.
                presenter.loadMainData();
            }
        });

        // Pull-to-refresh is enabled only when the scroll view reports the top. This stops a
        // downward drag in the middle or at the bottom from triggering a reload instead of
        // scrolling.
        scrollView.setScanScrollChangedListener(new SmartScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrollBottom() {
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollTop() {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onScrollMiddle() {
                refreshLayout.setEnabled(false);
            }
        });
    }

    @Subscribe
    public void onSignedIn(SigninedSucessEvent event) {
        if (event != null && presenter != null) {
            // Runs for every such event, including the one posted by ExchangeSuccessAc after an
            // exchange.
            presenter.loadMainData();
        }
    }


    @Override
    public void getIntegralMallMainResult(boolean isSuccess, final IntegralMallMainBean mainBean, String msg) {
        // The spinner is stopped for both success and failure, so a failed refresh does not leave
        // it spinning.
        refreshLayout.setRefreshing(false);
        if (isSuccess) {
            // Every section is removed before it is added again. The same view instances are
            // reused, and adding a view that still has a parent throws.
            mallLayout.removeAllViews();

            mallLayout.addView(header);
            header.bindData(mainBean);

            // Each section is added only when its list is not empty. The entity list is tagged
            // "1", the value IntegralOrderAc treats as a physical item, and the information list
            // is tagged "2".
            if (!CollectionUtils.isEmpty(mainBean.entityList)) {
                mallLayout.addView(entityItemView);
                entityItemView.bindItems(mainBean.entityList, "1");
            }

            if (!CollectionUtils.isEmpty(mainBean.informationList)) {
                mallLayout.addView(informationItemView);
                informationItemView.bindItems(mainBean.informationList, "2");
            }

            // The empty view is shown only when both lists are empty. For example, three entity
            // items and an empty information list give the header plus one section, with the empty
            // view hidden.
            if (CollectionUtils.isEmpty(mainBean.entityList) && CollectionUtils.isEmpty(mainBean.informationList)) {
                emptyContainer.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        header.startBanner();
    }

    @Override
    protected void onStop() {
        super.onStop();
        header.stopBanner();
    }

    private void loadBanners() {
        // No parameters are needed; the empty sorted map is still passed through buildSignedBody
        // to form the request body.
        TreeMap<String, String> params = new TreeMap<>();

        ApiCreator.getInstance().createApi(IntegralMallService.class)
                .getBanners(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<List<IntegralBannerBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IntegralBannerBean>> response) {
                        // The banner list from the response is handed to the header as is.
                        header.setBannerData(response.getData());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtil.showToast(errorMessage);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_integralmall;
    }
}
