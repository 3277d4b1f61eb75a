/*
 * A goods detail screen that shows the item's content URL in a web view and runs the buy flow. The
 * routed goods is injected before super.onCreate, and the screen stays registered on EventBus
 * until onDestroy. Tapping buy stops teachers, and stops already-bought items that don't allow
 * repeat purchase. Otherwise it asks the card service for the user's bank cards and opens either
 * bank binding or payment. A later PaySuccessEvent posts a RefreshGoodsEvent with this goods id,
 * so list screens can mark the item as bought, and then closes the screen.
 */
package com.almetra.business.goods.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.basic.framework.widget.NormalDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.event.PaySuccessEvent;
import com.almetra.business.onecard.event.RefreshGoodsEvent;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.ShareDialog;
import com.almetra.widget.web.ProgressWebView;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/goods/goods_detail")
public class GoodsDetailActivity extends BaseSchoolActivity {
    @Autowired(name = "goods")
    public GoodsListResponse.Data goods;
    private ShareDialog shareDialog;
    private ProgressWebView webView;
    private TextView buyNowView;
    private OneCardService oneCardService;
    private ImageView coverImage;

    /**
     * The service is created in the constructor, so it exists before any lifecycle callback, and
     * purchaseGoods can use it at any point.
     */
    public GoodsDetailActivity() {
        oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so goods is already filled from the intent when
        // the base class's creation steps run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPaySuccess(PaySuccessEvent event) {
        // Reacts to any PaySuccessEvent, whatever goods it was for. GoodsListActivity and
        // GoodsTypeListActivity subscribe to RefreshGoodsEvent and mark the matching row as
        // bought.
        EventBus.getDefault().post(new RefreshGoodsEvent(goods.id));
        finish();
    }

    @Override
    protected void initViews() {
        webView = (ProgressWebView) findViewById(R.id.webView);
        buyNowView = (TextView) findViewById(R.id.buy_now);

        setTitleText("商品");
        // Closes when there is no goods or it has no content URL. finish() does not return from this method.
        if (goods == null || TextUtils.isEmpty(goods.content)) {
            finish();
            return;
        }
        loadContent();
        buyNowView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // pageTag is set on every click, before the role and purchase checks, including
                // clicks that end in a dialog.
                IndexFragment.pageTag = "2";
                TrackHelper.track("商品-点击立即购买");
                // The teacher check comes first, so teachers are blocked whatever the purchase
                // state of the item.
                if (AccountManager.isTeacher()) {
                    new NormalDialog.Builder(GoodsDetailActivity.this)
                            .setCancelable(true)
                            .setMessage("商品购买暂未向教师开放")
                            .create().show();
                    return;
                }
                // Bought items that allow repeat purchase ask for confirmation. Bought items that
                // don't only show a notice. Items not yet bought go straight to the card query.
                if (goods.isPurchased()) {
                    if (goods.isMultiplePurchase()) {
                        new ConfirmCancelDialog.Builder(GoodsDetailActivity.this)
                                .setCancelable(true)
                                .setConfirmText("购买")
                                .setMessage("已购买过本商品，是否继续购买？")
                                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The progress dialog is shown before the request, and
                                        // both callbacks in purchaseGoods dismiss it.
                                        progressDialog.show();
                                        purchaseGoods();
                                    }
                                }).create().show();
                    } else {
                        new NormalDialog.Builder(GoodsDetailActivity.this)
                                .setCancelable(true)
                                .setMessage("已买过本商品，无需重复购买")
                                .create().show();
                    }
                } else {
                    progressDialog.show();
                    purchaseGoods();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history, and leaves the screen only when there is none.
        // The null check covers a back press before initViews has assigned the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initShare() {
    }

    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    private void shareTo(SHARE_MEDIA media) {
    }

    private void loadContent() {
        webView.loadUrl(goods.content);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private void purchaseGoods() {
        // The card query sends no parameters of its own. The empty map is only handed to
        // HttpUtils.buildSignedBody to build the request body.
        TreeMap<String, String> map = new TreeMap<>();
        oneCardService.queryCardList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BankListResponse>() {
            @Override
            public void onSuccess(BankListResponse result) {
                // The response can arrive after the user has left. In that case no UI work is
                // done, not even dismissing the dialog.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    // With no bank cards on file, the user is sent to bind one. With at least one
                    // card, payment opens with the goods id and its amountStr.
                    if (CollectionUtils.isEmpty(result.getData())) {
                        RouterManager.openBindBank(true);
                    } else {
                        RouterManager.openPayment(goods.id, goods.amountStr);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (!isFinishing()) {
                    ToastUtil.showToast(errorMessage);
                    progressDialog.dismiss();
                }
            }
        });
    }

}
