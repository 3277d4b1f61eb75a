/*
 * Pays a fee either by bank card or through Alipay, and reports each step to the attached
 * PayCostContract view. The bank-card path lists bound cards, calls signDeductContract for the
 * chosen card, confirms with a contractId and SMS code, and purchaseExpense charges the card; the
 * Alipay path creates an order from an id, then the order's state and the channel status are
 * queried. Each method is an independent signed request on one OneCardService with no state kept
 * between calls, so the view carries values from one reply into the next call.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.PayCostContract;
import com.almetra.business.onecard.model.AlipayOrderInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class PayCostPayPresenter extends AbsPresenter<PayCostContract.View>
        implements PayCostContract.Presenter{

    /**
     * One service proxy from the shared ApiCreator, built with the presenter and reused by every
     * request.
     */
    private OneCardService service = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void loadBankList() {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        // Same bank-list request as BankListPresenter, with errors going to showErrorMessage.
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
    public void requestCostPayCode(String bankCardId) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("bankCardId", bankCardId);
        // The same endpoint BankSignPresenter calls with card-holder details; here only bankCardId
        // is sent, the reply string goes to showMessage and an error to showToast.
        service.signDeductContract(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()) {
                            view.showMessage(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            view.showToast(message);
                        }
                    }
                });
    }

    @Override
    public void submitCostPassword(String contractId, String smsCode) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("contractId", contractId);
        map.put("smsCode", smsCode);
        service.confirmDeductContract(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // Success sends code 0 with an empty message; failure forwards the server's
                    // code and message unchanged.
                    view.showCostResult(true, 0, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showCostResult(false, code, message);
                }
            }
        });
    }

    @Override
    public void payCostByBankCard(String bankCardId, String expenseId, String amount, String smsCode) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("bankCardId", bankCardId);
        map.put("expenseId", expenseId);
        map.put("amount", amount);
        // Card, expense id and amount are signed as given, with amount still a string; the outcome
        // goes to showCostPrompt, not showCostResult.
        service.purchaseExpense(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    view.showCostPrompt(true, "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showCostPrompt(false, message);
                }
            }
        });
    }

    @Override
    public void createAlipayOrder(String id, String amount) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        service.createAlipayExpensePurchase(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                // A success reply without data makes no view call, so the view gets neither true
                // nor false in that case.
                if (isViewAttached() && response.getData() != null) {
                    view.showAlipayOrder(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showAlipayOrder(false, null, message);
                }
            }
        });
    }

    @Override
    public void loadCostOrder(String orderNo) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("orderNo", orderNo);
        // IndexFragment.pageTag is a static field read when the map is built, so the type sent is
        // whatever it holds at that moment.
        map.put("type", IndexFragment.pageTag);
        service.queryAlipayPurchaseState(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse<AlipayOrderInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AlipayOrderInfoBean> response) {
                        // A detached view, null reply or null data ends the callback silently;
                        // otherwise the order's status flag goes straight to setLoading.
                        if (!isViewAttached() || response == null || response.getData() == null) return;
                        AlipayOrderInfoBean data = response.getData();
                        view.setLoading(data.status);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            // Any error turns loading off, the same as a false status.
                            view.setLoading(false);
                        }
                    }
        });
    }

    @Override
    public void checkCostState(String type) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("type", type);
        // Signs only the given type and forwards the reply string or the error message to
        // showCostStatus with a success flag.
        service.queryAlipayChannelStatus(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        if (isViewAttached()) {
                            view.showCostStatus(true, response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (isViewAttached()) {
                            view.showCostStatus(false, message);
                        }
                    }
                });
    }
}
