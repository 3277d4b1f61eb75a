/*
 * MVP contract for paying a cost order. The flow mirrors PayContract: bank card with code and
 * password, with result and status callbacks. It adds an Alipay path, where the presenter creates
 * an order and the view receives it through showAlipayOrder.
 */
package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.AlipayOrderInfoBean;
import com.almetra.business.onecard.model.BankListResponse;

import java.util.List;

public interface PayCostContract {
    interface View extends BaseView<Presenter> {
        void showCostPrompt(boolean isSuccess, String prompt);
        void showBankList(List<BankListResponse.Data> list);
        void setLoading(boolean isLoading);
        void showCostResult(boolean isSuccess, int nWaitFlag, String bill);
        void showErrorMessage(String message);

        /**
         * The first argument says whether the Alipay path was taken. The tradeNo is passed back so
         * the view can match the order info to its trade.
         */
        void showAlipayOrder(boolean isAlipay, AlipayOrderInfoBean info, String tradeNo);
        void showCostStatus(boolean isSuccess, String tradeNo);

        void showMessage(String msg);
        void showToast(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        void loadCostOrder(String orderId);

        /**
         * The state check is keyed by costId, while loadCostOrder takes an orderId.
         */
        void checkCostState(String costId);

        void requestCostPayCode(String costCode);

        void payCostByBankCard(String bankCode, String mobile, String code, String passwdText);

        void submitCostPassword(String passwdText, String costMetaText);

        /**
         * createAlipayOrder needs both the tradeNo and the cardId of the card being charged.
         */
        void createAlipayOrder(String tradeNo, String cardId);

        void loadBankList();
    }
}
