/*
 * Buys campus card items by bank card or through Alipay and reports each step to the attached
 * PayContract view. On the bank-card path payByBankCard calls sendPaySms and the view receives the
 * reply string, then payWithSignedCard sends orderNo, SMS code and amount to purchaseCommodity;
 * checkPayState reads a recharge state for an order. On the Alipay path submitPayPassword creates
 * an order and returns its url, after which requestPayCode and loadPayOrder query the order and
 * the channel. Every method is an independent signed request on one OneCardService, and no state
 * is kept between calls.
 */
package com.almetra.business.onecard.presenter;

import android.text.TextUtils;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.PayContract;
import com.almetra.business.onecard.model.AlipayOrderInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.RechargeStatusResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class PayPresenter extends AbsPresenter<PayContract.View>
        implements PayContract.Presenter{

    private OneCardService service = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void loadBankList() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        // Same bank-list request as the other presenters in this package.
        service.queryCardList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BankListResponse>() {
            @Override
            public void onSuccess(BankListResponse response) {
                if (isViewAttached()) {
                    view.showBankList(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showErrorMessage(message);
                }
            }
        });
    }

    @Override
    public void payByBankCard(String amount, String productType, String bankCardId, String orderNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        map.put("productType", productType);
        map.put("orderAmount", amount);
        // Fee is fixed at "0" and the amount travels as orderAmount, while purchaseCommodity later
        // signs it as amount.
        map.put("poundage", "0");
        map.put("bankCardId", bankCardId);
        // orderNo is optional: null or empty, as TextUtils.isEmpty checks, leaves the key out of
        // the signed map instead of sending a blank value.
        if (!TextUtils.isEmpty(orderNo)) {
            map.put("orderNo", orderNo);
        }
        service.sendPaySms(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (isViewAttached()) {
                    // The SMS reply's data string is the order token kept for the payment.
                    view.showMessage(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    // An SMS request failure is only toasted; nothing marks the payment as failed.
                    view.showToast(message);
                }
            }
        });
    }

    @Override
    public void payWithSignedCard(String orderNo, String commodityId, String smsCode, String amount, String password) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        map.put("commodityId", commodityId);
        map.put("orderNo", orderNo);
        map.put("smsCode", smsCode);
        map.put("amount", amount);
        // Each purchase is signed for exactly one item.
        map.put("commodityNum", "1");

        map.put("poundage", "0");
        // ISO 4217 numeric code for CNY
        map.put("currency", "156");
        // purchaseCommodity's result goes to showPayResult; the recharge state is read separately
        // through checkPayState.
        service.purchaseCommodity(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // Success sends code -1 with an empty message and failure forwards the
                    // server's code, so the boolean, not the code, separates the two.
                    view.showPayResult(true, -1, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showPayResult(false, code, message);
                }
            }
        });
    }

    @Override
    public void submitPayPassword(String id, String amount) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        map.put("amount", amount);
        // commodityNum and payType are fixed strings; type is read from the static
        // IndexFragment.pageTag when the map is built.
        map.put("commodityNum", "1");
        map.put("payType", "1");
        map.put("type", IndexFragment.pageTag);
        service.createAlipayPurchase(HttpUtils.buildSignedBody(map)).enqueue(
                new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                if (isViewAttached() && response.getData() != null) {
                    // Only the order's url reaches the view, and a success reply with null data
                    // makes no view call.
                    view.showPayStatus(true, response.getData().url);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showPayStatus(false, message);
                }
            }
        });
    }

    @Override
    public void checkPayState(String orderNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderNo", orderNo);
        service.queryCommodityPurchaseState(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<RechargeStatusResponse>() {
            @Override
            public void onSuccess(RechargeStatusResponse response) {
                if (isViewAttached()) {
                    RechargeStatusResponse.Data data = response.getData();
                    // With data the server's rechargeState and rechargeMessage pass through;
                    // without it the state falls back to -1 with the response's error text, the
                    // same -1 that a request error sends.
                    if (data != null) {
                        view.showPayFailure(data.rechargeState, data.rechargeMessage);
                    } else {
                        view.showPayFailure(-1, response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showPayFailure(-1, message);
                }
            }
        });
    }

    @Override
    public void requestPayCode(String orderNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderNo", orderNo);
        map.put("type", IndexFragment.pageTag);
        service.queryAlipayPurchaseState(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                        // Same order-state query as PayCostPayPresenter.loadCostOrder: the status
                        // flag drives setLoading, and a missing view, reply or data ends the
                        // callback silently.
                        if (!isViewAttached() || response == null || response.getData() == null) return;
                        AlipayOrderInfoBean data = response.getData();
                        view.setLoading(data.status);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            // Errors turn loading off, the same as a false status.
                            view.setLoading(false);
                        }
                    }
        });
    }

    @Override
    public void loadPayOrder(String type) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("type", type);
        // Signs only the given type and forwards the channel reply string or the error message to
        // showPayPrompt with a success flag.
        service.queryAlipayChannelStatus(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()) {
                            view.showPayPrompt(true, response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            view.showPayPrompt(false, message);
                        }
                    }
                });
    }
}
