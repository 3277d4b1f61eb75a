package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.SupportBankListResponse;

import java.util.List;

public interface BindBankContract {
    /**
     * Bind outcome arrives only as a boolean, with no message text.
     */
    interface View extends BaseView<Presenter> {
        void setLoading(boolean isLoading);
        void showSupportBanks(List<SupportBankListResponse.Data> list);
        void showBindResult(boolean isSuccess);
    }

    interface Presenter extends BasePresenter<View> {
        void loadSupportBanks(String channelText);
        void requestBindCode(String bankCode);
        /**
         * The same channelText passed to loadSupportBanks is sent again with the bind request.
         */
        void bindBankCard(String bankCode, String mobile, String code, String passwdText, String channelText);
    }
}
