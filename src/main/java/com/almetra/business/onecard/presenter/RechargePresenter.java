/*
 * Drives a recharge screen by turning each view request into a signed network call on
 * OneCardService and reporting the outcome through RechargeContract.View. Every method fills a
 * TreeMap of form fields, passes it through HttpUtils.buildSignedBody and enqueues the call, and
 * both callbacks check isViewAttached before touching the view. Bank-card recharge takes two
 * calls: submitRecharge asks for a payment SMS, then rechargeByBankCard sends the received code
 * with the order number, and checkRechargeState polls that order. The Alipay path pairs
 * requestRechargeCode, which creates a purchase and returns a URL, with loadRechargeOrder, which
 * polls its status.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.RechargeContract;
import com.almetra.business.onecard.model.AlipayOrderInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.RechargeStatusResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class RechargePresenter extends AbsPresenter<RechargeContract.View> implements RechargeContract.Presenter {

    /**
     * Created once in the constructor; every request method goes through this proxy.
     */
    private OneCardService oneCardService;

    public RechargePresenter() {
        oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);
    }

    @Override
    public void loadBankList() {
        // A TreeMap keeps the fields in sorted key order, so buildSignedBody sees the same
        // sequence for the same keys no matter the order of the put calls. User id and token are
        // read from AccountManager each time the method runs.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        oneCardService.queryCardList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BankListResponse>() {
                    @Override
                    public void onSuccess(BankListResponse response) {
                        // Callbacks run after enqueue returns, possibly after the screen has gone;
                        // the attachment check drops the result in that case instead of calling a
                        // detached view.
                        if (isViewAttached()){
                            view.showBankList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                       // Card-list errors go to showErrorMessage, while the SMS step below reports
                       // its errors through showToast.
                       if (isViewAttached()){
                           view.showErrorMessage(msg);
                       }
                    }
                });
    }

    @Override
    public void submitRecharge(String amount,String poundage,String bankCardId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        params.put("productType","2");
        params.put("orderAmount",amount);
        params.put("poundage",poundage);
        params.put("bankCardId",bankCardId);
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
    public void rechargeByBankCard(String orderNo,String smsCode,String amount,String poundage,String message) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        params.put("orderNo",orderNo);
        params.put("smsCode",smsCode);
        params.put("amount",amount);
        params.put("poundage",poundage);
        params.put("currency","156");
        oneCardService.rechargeCampusCard(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (isViewAttached()){
                            view.showRechargeResult(true,-1,"");
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                       if (isViewAttached()){
                           view.showRechargeResult(false,code,msg);
                       }
                    }
                });
    }

    @Override
    public void checkRechargeState(String orderNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo",orderNo);
        oneCardService.queryRechargeState(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<RechargeStatusResponse>() {
                    @Override
                    public void onSuccess(RechargeStatusResponse response) {
                        if (isViewAttached()){
                            RechargeStatusResponse.Data data = response.getData();
                            // With data present the server's rechargeState and message pass
                            // through unchanged. With no data the state falls back to -1 and the
                            // response's own error message, the same -1 that onError uses for
                            // failed calls, so the view cannot tell those two cases apart by code.
                            if (data != null){
                                view.showRechargeFailure(data.rechargeState,data.rechargeMessage);
                            }else {
                                view.showRechargeFailure(-1,response.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.showRechargeFailure(-1,msg);
                        }
                    }
                });
    }

    @Override
    public void requestRechargeCode(String id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("amount",id);
        params.put("payType","1");
        params.put("type", IndexFragment.pageTag);
        oneCardService.createAlipayPurchase(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                        if (isViewAttached()) {
                            if (response.getData() != null)
                                view.showRechargeStatus(true,  response.getData().url);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.showRechargeStatus(false,msg);
                        }
                    }
                });
    }

    @Override
    public void loadRechargeOrder(String orderNo) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("orderNo", orderNo);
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
    public void loadRechargeRate(String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        oneCardService.queryAlipayChannelStatus(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()) {
                            view.showRechargePrompt(true, response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.showRechargePrompt(false, msg);
                        }
                    }
                });
    }
}
