/*
 * MVP pair for the info-confirm screen: the presenter's loadUserInfo fetches data and pushes
 * UserInfoResponse.Data back through showUserInfo.
 */
package com.almetra.business.account.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.account.model.UserInfoResponse;

public interface InfoConfirmContract {

    interface View extends BaseView<Presenter> {
        void showUserInfo(UserInfoResponse.Data data);
    }

    interface Presenter extends BasePresenter<View> {

        void loadUserInfo();

    }
}
