package com.almetra.widget.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.onecard.event.AliPayH5SuccessEvent;
import com.almetra.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Alipay's H5 cashier (extra "url"). When the cashier returns to the merchant after paying, the
 * page posts AliPayH5SuccessEvent, so the payer asks the server for the order state, and closes.
 */
@Route(path = "/widget/alipay_webview")
public class AlipayWebViewActivity extends BaseSchoolActivity {

    /**
     * The method name Alipay puts on its return to the merchant after an H5 payment.
     */
    private static final String PAY_RETURN = "alipay.trade.wap.pay.return";

    @Override
    protected void initViews() {
        setTitleText("支付宝支付");
        ProgressWebView webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                    // The cashier hands the payment to the Alipay app when it is installed.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("请先安装支付宝客户端");
                    }
                    return true;
                }
                if (url.contains(PAY_RETURN)) {
                    EventBus.getDefault().post(new AliPayH5SuccessEvent());
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_common_webview;
    }
}
