package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.OneCardInfoResponse;

import java.util.List;

public interface OneCardIndexContract {
    /**
     * Card info errors carry a card-service-fault flag plus message. Bank list errors have their
     * own callback.
     */
    interface View extends BaseView<Presenter> {
        void showCardInfo(OneCardInfoResponse.Data data);
        void showBankList(List<BankListResponse.Data> list);
        void showCardInfoError(boolean cardServiceFault, String msg);
        void showErrorMessage(String message);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The token argument is not read; the request carries the stored account credentials.
         */
        void loadCardInfo(String token);
        void loadBankList();
    }
}
