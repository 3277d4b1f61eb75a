/*
 * Runs the bank-card payment for an exam. Each request method builds a key-sorted parameter map,
 * signs it with HttpUtils.buildSignedBody and sends it asynchronously through the shared
 * OneCardService. Each callback hands the result to the attached PayContract.View. Except
 * checkPayState, each request carries the session's user id and token from AccountManager. The
 * presenter keeps no state between calls beyond the service, so the view decides the order of bank
 * list, SMS request, payment and status check.
 */
package com.almetra.business.onecard.presenter;

import android.text.TextUtils;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.PayContract;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.RechargeStatusResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ExamPayPresenter extends AbsPresenter<PayContract.View>
        implements PayContract.Presenter {

    /**
     * Created once in the constructor and reused by all four network calls, so a presenter never
     * builds its own API client per request.
     */
    private OneCardService oneCardService;

    public ExamPayPresenter() {
        this.oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);
    }

    @Override
    public void loadBankList() {
        // TreeMap keeps the keys sorted, so buildSignedBody always gets them in the same order no
        // matter how they are put in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        this.oneCardService
                .queryCardList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BankListResponse>() {
                    @Override
                    public void onSuccess(BankListResponse response) {
                        // Responses arrive after the call returns, and the view may have detached
                        // by then; without this guard the callback would touch a view that is
                        // gone.
                        if (isViewAttached()) {
                            view.showBankList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            view.showErrorMessage(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void payByBankCard(String amount, String products, String bankCardId, String orderId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        params.put("productType", products);
        params.put("orderAmount", amount);
        // The fee is sent as the fixed string "0" here and in payWithSignedCard, so it is never
        // taken from the caller.
        params.put("poundage", "0");
        params.put("bankCardId", bankCardId);
        // A null or empty orderId leaves the orderNo key out entirely, so the signed body then
        // holds only the six other keys.
        if (!TextUtils.isEmpty(orderId))
            params.put("orderNo", orderId);

        this.oneCardService
                .sendPaySms(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()) {
                            // The response's string payload is shown as-is; a null payload is
                            // passed to the view unchanged.
                            view.showMessage(response.getData());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            view.showToast(errorMsg);
                        }
                    }
                });
    }

    @Override
    public void payWithSignedCard(String orderId, String examId, String code, String money, String studentPid) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        params.put("examId", examId);
        params.put("orderNo", orderId);
        params.put("smsCode", code);
        params.put("amount", money);
        // The quantity is sent as "1" and the currency as "156", both fixed, so only the amount
        // varies per purchase.
        params.put("commodityNum", "1");
        params.put("poundage", "0");
        params.put("currency", "156");
        params.put("studentPid", studentPid);

        this.oneCardService
                .purchaseExam(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (isViewAttached()) {
                            // On success no error exists, so -1 and an empty message fill the
                            // error slots of the shared result method.
                            view.showPayResult(true, -1, "");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            // On failure the server or transport error code and message are
                            // forwarded unchanged so the view can tell causes apart.
                            view.showPayResult(false, errorCode, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void checkPayState(String orderId) {
        TreeMap<String, String> params = new TreeMap<>();
        // Unlike the other requests, this query sends only the order number, without user id or
        // token, so the signature covers that single key.
        params.put("orderNo", orderId);
        this.oneCardService
                .queryExamPurchaseState(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<RechargeStatusResponse>() {
                    @Override
                    public void onSuccess(RechargeStatusResponse response) {
                        if (isViewAttached()) {
                            RechargeStatusResponse.Data data = response.getData();
                            // Every reply goes to showPayFailure; with data, the server's
                            // rechargeState and rechargeMessage are passed through for the view to
                            // judge, and without data the code falls back to -1 and the response's
                            // own error text.
                            if (data != null)
                                view.showPayFailure(data.rechargeState, data.rechargeMessage);
                            else
                                view.showPayFailure(-1, response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            // A failed status request uses -1 as its state, the same value as the
                            // missing-data case, so the view cannot tell them apart by code.
                            view.showPayFailure(-1, errorMsg);
                        }
                    }
                });
    }

    // The exam is paid by bank card only; the Alipay requests of PayContract.Presenter go unused.
    @Override
    public void loadPayOrder(String orderId) {
    }

    @Override
    public void requestPayCode(String orderCode) {
    }

    @Override
    public void submitPayPassword(String passwdText, String payMetaText) {
    }
}
