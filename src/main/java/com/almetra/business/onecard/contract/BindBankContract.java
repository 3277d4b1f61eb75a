/*
 * MVP contract for binding a bank card. The presenter loads the supported banks, requests a code
 * for a mobile number, and then submits the card details.
 */
package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.SupportBankListResponse;

import java.util.List;

public interface BindBankContract {
    interface View extends BaseView<Presenter> {
        void onBindCodeRequested(boolean success);
        void showSupportBanks(List<SupportBankListResponse.Data> list);
        void showBindResult(boolean isSuccess);
    }

    interface Presenter extends BasePresenter<View> {
        void loadSupportBanks(String payType);
        void requestBindCode(String mobile);
        /**
         * The verifyCode argument is the code that requestBindCode asked for. The outcome comes
         * back only as the boolean passed to showBindResult.
         */
        void bindBankCard(String mobile, String cardNo, String idCard, String userName, String verifyCode);
    }
}
