/*
 * MVP contract for recharging a campus card. The presenter loads the order and rate, requests an
 * SMS code by card number, then recharges by bank card or submits a password. Outcomes return
 * through the result, status and failure callbacks.
 */
package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.BankListResponse;

import java.util.List;

public interface RechargeContract {
    interface View extends BaseView<Presenter> {
        void showRechargePrompt(boolean isSuccess, String prompt);
        void showBankList(List<BankListResponse.Data> list);
        void setLoading(boolean isLoading);
        void showRechargeResult(boolean isSuccess, int nWaitFlag, String bill);
        void showErrorMessage(String message);

        void showRechargeStatus(boolean isSuccess, String tradeNo);
        /**
         * The failure callback carries a numeric code as well as a reason text, unlike the boolean
         * used by showRechargeStatus.
         */
        void showRechargeFailure(int code, String reason);

        void showMessage(String msg);
        void showToast(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void loadRechargeOrder(String orderId);
        void loadRechargeRate(String cardInfo);
        void checkRechargeState(String orderId);
        void requestRechargeCode(String cardNo);
        /**
         * Recharging by bank card sends identity fields (idCard, cardName) together with the phone
         * number and SMS code.
         */
        void rechargeByBankCard(String cardId, String phone, String code, String idCard, String cardName);
        /**
         * The amount is passed as a String, so any numeric parsing is left to the presenter.
         */
        void submitRecharge(String password, String paramsText, String amount);
        void loadBankList();
    }
}
