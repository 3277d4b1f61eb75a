/*
 * MVP contract for paying an order. The presenter pays either with a signed card or by bank card
 * with an SMS code and password. It drives the view through loading, prompt, status, result and
 * failure callbacks.
 */
package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.BankListResponse;

import java.util.List;

public interface PayContract {
    interface View extends BaseView<Presenter> {
        void showPayPrompt(boolean isSuccess, String prompt);
        void showBankList(List<BankListResponse.Data> list);
        void setLoading(boolean isLoading);
        void showPayResult(boolean isSuccess, int nWaitFlag, String bill);
        void showErrorMessage(String message);

        /**
         * showPayStatus passes the reply body as JSON text, while showPayFailure passes a numeric
         * code and a reason.
         */
        void showPayStatus(boolean isPaying, String jsonBody);
        void showPayFailure(int code, String reason);

        void showMessage(String msg);
        void showToast(String msg);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * loadPayOrder and checkPayState are keyed by orderId, but the code and payment calls take
         * an orderCode instead.
         */
        void loadPayOrder(String orderId);
        void checkPayState(String orderId);
        void requestPayCode(String orderCode);
        void payWithSignedCard(String cardId, String orderCode, String mobile, String passwdText, String pageUrl);
        void payByBankCard(String bankCode, String mobile, String code, String passwdText);
        /**
         * The password is sent as text together with payMetaText. Both are plain strings, so the
         * view has no typed payment object.
         */
        void submitPayPassword(String passwdText, String payMetaText);
        void loadBankList();
    }
}
