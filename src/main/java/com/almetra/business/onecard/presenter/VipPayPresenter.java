/*
 * Drives a payment screen for buying VIP equities, following the same request pattern as the
 * recharge flow but reporting through PayContract.View. Each method signs a TreeMap of fields with
 * HttpUtils.buildSignedBody, enqueues it on OneCardService, and in both callbacks touches the view
 * only while it is attached. The bank-card path is payByBankCard, which triggers the payment SMS,
 * then payWithSignedCard, which submits the code to buy the equity, with checkPayState polling the
 * order. The Alipay path is submitPayPassword, which creates a purchase URL, and requestPayCode,
 * which polls its status.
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

public class VipPayPresenter extends AbsPresenter<PayContract.View> implements PayContract.Presenter {
    private OneCardService oneCardService;

    public VipPayPresenter(){
        oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);
    }

    @Override
    public void loadBankList() {
        // Same signed card-list request as the recharge screen; TreeMap keeps the keys sorted
        // before signing.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        oneCardService.queryCardList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BankListResponse>() {
                    @Override
                    public void onSuccess(BankListResponse response) {
                        if (isViewAttached()){
                            view.showBankList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                       if (isViewAttached()){
                           view.showErrorMessage(msg);
                       }
                    }
                });
    }

    @Override
    public void payByBankCard(String orderAmount, String productType,String bankCardId,String orderNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        params.put("productType",productType);
        params.put("orderAmount",orderAmount);
        params.put("poundage","0");
        params.put("bankCardId",bankCardId);
        if (!TextUtils.isEmpty(orderNo))
            params.put("orderNo",orderNo);
        oneCardService.sendPaySms(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()){
                            view.showMessage(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                       if (isViewAttached()){
                           view.showToast(msg);
                       }
                    }
                });
    }

    @Override
    public void payWithSignedCard(String orderNo, String equityId, String smsCode,String amount,String commodityNum) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        params.put("equityId",equityId);
        params.put("orderNo",orderNo);
        params.put("smsCode",smsCode);
        params.put("amount",amount);
        params.put("commodityNum","1");
        params.put("currency","156");
        oneCardService.purchaseEquity(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (isViewAttached()){
                            view.showPayResult(true, -1,"");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()){
                            view.showPayResult(false,code, msg);
                        }
                    }
                });
    }

    @Override
    public void submitPayPassword(String id, String price) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id",id);
        params.put("amount",price);
        params.put("payType","1");
        params.put("type", IndexFragment.pageTag);
        oneCardService.createAlipayPurchase(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                        if (isViewAttached()) {
                            if (response.getData() != null) view.showPayStatus(true, response.getData().url);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.showPayStatus(false, msg);
                        }
                    }
                });
    }

    @Override
    public void checkPayState(String orderNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo",orderNo);
        oneCardService.queryEquityPurchaseState(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<RechargeStatusResponse>() {
                    @Override
                    public void onSuccess(RechargeStatusResponse response) {
                        if (isViewAttached()){
                            RechargeStatusResponse.Data data = response.getData();
                            // Present data passes rechargeState and rechargeMessage through.
                            // Missing data falls back to -1 with the response's error message, the
                            // same -1 used in onError, so those two cases share one code.
                            if (data != null){
                                view.showPayFailure(data.rechargeState,data.rechargeMessage);
                            }else {
                                view.showPayFailure(-1,response.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()){
                            view.showPayFailure(-1,msg);
                        }
                    }
                });
    }

    @Override
    public void requestPayCode(String orderId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo", orderId);
        params.put("type", IndexFragment.pageTag);
        oneCardService.queryAlipayPurchaseState(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                        if (isViewAttached() && response != null && response.getData() != null) {
                            AlipayOrderInfoBean data = response.getData();
                            view.setLoading(data.status);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.setLoading(false);
                        }
                    }
                });
    }

    @Override
    public void loadPayOrder(String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        oneCardService.queryAlipayChannelStatus(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()) {
                            view.showPayPrompt(true, response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.showPayPrompt(false, msg);
                        }
                    }
                });
    }
}
