/*
 * MVP contract for the VIP equity screen. The presenter loads equities into showVipServices and
 * toggles setLoading around requests.
 */
package com.almetra.business.onecard.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.onecard.model.VipServiceResponse;

import java.util.List;

public interface VipServiceContract {
    interface View extends BaseView<Presenter> {
        void setLoading(boolean isLoading);
        void showVipServices(List<VipServiceResponse.Data> list);
    }

    interface Presenter extends BasePresenter<View> {
        void loadVipServices();
        /**
         * loadCardList has no matching list callback on this View.
         */
        void loadCardList();
    }
}
