/*
 * Grid version of the mall home page. The base grid activity loads commodities from
 * CommodityListPresenter into CommodityListAdapter in two columns, below a header supplied by
 * createTopView. A separate IntegralMallMainPresemter loads the data for that header. A refresh
 * reloads both sources, while SigninedSucessEvent reloads only the header.
 */
package com.almetra.business.integralmall.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewGridSchoolActivity;
import com.almetra.business.integralmall.adapter.CommodityListAdapter;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.business.integralmall.presenter.CommodityListPresenter;
import com.almetra.business.integralmall.presenter.IntegralMallMainPresemter;
import com.almetra.business.integralmall.view.IntegralMallMainHeader;
import com.almetra.business.integralmall.view.IntegralMallMainView;
import com.almetra.business.main.event.SigninedSucessEvent;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/integralmall/IntegralMallMainNewAc")
public class IntegralMallMainNewAc extends BaseViewGridSchoolActivity implements IntegralMallMainView {

    private IntegralMallMainPresemter mainPresenter;
    private IntegralMallMainHeader header;

    @Override
    protected void initViews() {
        setTitleText("积分商城");
        // The right-hand "get points" link is built the same way as on the scroll-view home page.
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


        // The main-data load starts before super.initViews() creates the header in createTopView.
        // getIntegralMallMainResult calls header.bindData, so a result delivered earlier would
        // find header null.
        mainPresenter = new IntegralMallMainPresemter(this);
        mainPresenter.loadMainData();
        super.initViews();
        // Registration happens after super.initViews, and onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public BaseListContract.Presenter getPresenter() {
        // Each call creates a new list presenter, always for commodity type "1".
        return new CommodityListPresenter("1");
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CommodityListAdapter(this);
    }

    @Override
    protected View createTopView(FrameLayout parent) {
        // This is the only place header is assigned; bindData in getIntegralMallMainResult depends
        // on it.
        header = IntegralMallMainHeader.inflate(parent);
        return header;
    }

    @Override
    protected void refresh() {
        // Reloads the header data first, then lets the base class reload the grid list.
        if (mainPresenter != null) {
            mainPresenter.loadMainData();
        }
        super.refresh();

    }

    @Subscribe
    public void onSignedIn(SigninedSucessEvent event) {
        if (event != null && mainPresenter != null) {
            mainPresenter.loadMainData();
        }
    }

    @Override
    public void getIntegralMallMainResult(boolean isSuccess, final IntegralMallMainBean mainBean, String msg) {
        if (isSuccess) {
            // Only the header is bound here; the grid items arrive through the base list
            // presenter.
            header.bindData(mainBean);
        } else {
            ToastUtil.showToast(msg);
        }
    }


    @Override
    protected void onEmptyViewCreated(View emptyView) {
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        // The empty layout must contain a TextView with id empty_text.
        textView.setText("暂无商品");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getSpanCount() {

        // The grid shows two commodities per row.
        return 2;
    }
}
