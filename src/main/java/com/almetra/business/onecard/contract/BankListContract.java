/*
 * MVP contract for the bound bank card list. The presenter loads cards into showBankList and
 * unbinds one card by id, then reports back through the view callbacks.
 */
package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.BankListResponse;

import java.util.List;

public interface BankListContract {
    /**
     * Errors and a finished unbind have their own callbacks, separate from showBankList.
     */
    interface View extends BaseView<Presenter> {
        void showBankList(List<BankListResponse.Data> list);

        void removeUnboundBank();

        void showErrorMessage(String message);

        void showToast(String message);
    }

    interface Presenter extends BasePresenter<View> {
        void loadBankList();
        /**
         * removeUnboundBank gets no id, so the view must track which row the bankId passed here
         * belongs to.
         */
        void unbindBankCard(String bankId);
    }
}
