/*
 * Shows one goods item in a web view, with a buy button whose state follows the stock. onCreate
 * injects goodsId, initViews asks the presenter for the detail, and the result callback loads the
 * content URL and enables or disables the button. The button opens the exchange screen. An
 * ExchangeSuccessEvent from EventBus closes this screen; the screen registers in onCreate and
 * unregisters in onDestroy.
 */
package com.almetra.business.integralmall.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.integralmall.event.ExchangeSuccessEvent;
import com.almetra.business.integralmall.modle.CommodityDetailBean;
import com.almetra.business.integralmall.presenter.CommodityDetailPresenter;
import com.almetra.business.integralmall.view.CommodityDetailView;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.web.ProgressWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情
 */

@Route(path = "/integralmall/CommodityDetailAc")
public class CommodityDetailAc extends BaseSchoolActivity implements CommodityDetailView {

    @Autowired(name = "goodsId")
    public String goodsId;

    private CommodityDetailPresenter presenter;

    private ProgressWebView webView;
    private TextView buyNowButton;

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_commodity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so goodsId is already filled when the base class
        // setup starts.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setTitleText("商品");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        webView = (ProgressWebView) findViewById(R.id.webView);
        buyNowButton = (TextView) findViewById(R.id.buy_now);

        presenter = new CommodityDetailPresenter(this);
        presenter.loadCommodityDetail(goodsId);

        buyNowButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.goCommodityExchange(goodsId);
            }
        });

        //webview串地址
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
    }

    @Subscribe
    public void exchangeSuccessEvent(ExchangeSuccessEvent e) {
        finish();
    }

    @Override
    public void getCommodityDetailByIdResult(boolean isSuccess, CommodityDetailBean data, String msg) {
        if (isSuccess) {
            // data.content is treated as a URL and loaded into the page.
            webView.loadUrl(data.content);

            // stock arrives as a string and is parsed here. A positive value enables exchange;
            // zero or less disables the button and shows the sold-out text.
            if (Integer.valueOf(data.stock) > 0) {
                buyNowButton.setSelected(true);
                buyNowButton.setEnabled(true);
                buyNowButton.setText("立即兑换");
            } else {
                buyNowButton.setSelected(false);
                buyNowButton.setEnabled(false);
                buyNowButton.setText("已售罄");
            }
        } else {
            // On failure only a toast appears and the button keeps its layout state.
            ToastUtil.showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
