/*
 * Declares the MVP pair for one news item's detail: loadDetail takes the item's id, and the view
 * receives either the detail data or an error message.
 */
package com.almetra.business.main.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.main.model.InfoDetailResponse;

public interface InformationDetailContract {
    interface Presenter extends BasePresenter<View> {
        void loadDetail(String id);
    }

    interface View extends BaseView<Presenter> {
        void showDetail(InfoDetailResponse.Data detail);

        void showError(String errorMsg);
    }
}
