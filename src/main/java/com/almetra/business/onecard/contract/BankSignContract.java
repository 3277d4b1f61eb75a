package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.SupportBankListResponse;

import java.util.List;

public interface BankSignContract {
    /**
     * onContractSigned gets an empty string when signing fails. showSignResult reports whether
     * submitSignCode succeeded.
     */
    interface View extends BaseView<Presenter> {
        void showSignResult(boolean success);
        void showSupportBanks(List<SupportBankListResponse.Data> list);
        void onContractSigned(String contractId);
    }

    interface Presenter extends BasePresenter<View> {
        void loadSupportBanks(String payType);
        void signBankCard(String cardNo, String userName, String mobile, String idCard);
        /**
         * contractId is the value passed to onContractSigned; smsCode is the SMS code.
         */
        void submitSignCode(String contractId, String smsCode);
    }
}
