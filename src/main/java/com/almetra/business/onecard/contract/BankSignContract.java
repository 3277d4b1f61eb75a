package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.SupportBankListResponse;

import java.util.List;

public interface BankSignContract {
    /**
     * setLoading takes a flag, so each true has to be matched by a false call.
     */
    interface View extends BaseView<Presenter> {
        void setLoading(boolean isLoading);
        void showSupportBanks(List<SupportBankListResponse.Data> list);
        void showErrorMessage(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void requestSignCode(String bankCode);
        void signBankCard(String bankCode, String mobile, String code, String channelText);
        /**
         * This takes two String values, not the bank code and mobile used by the other methods.
         */
        void submitSignCode(String bankCardBo, String idCardBo);
    }
}
