package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.OneCardInfoResponse;

import java.util.List;

public interface OneCardIndexContract {
    /**
     * Refresh results carry a success flag plus message, and errors have their own callback.
     */
    interface View extends BaseView<Presenter> {
        void showCardInfo(OneCardInfoResponse.Data data);
        void showBankList(List<BankListResponse.Data> list);
        void showRefreshResult(boolean isSuccess, String msg);
        void showErrorMessage(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * Card info is requested by card number as a String.
         */
        void loadCardInfo(String cardNo);
        void refreshIndex();
    }
}
