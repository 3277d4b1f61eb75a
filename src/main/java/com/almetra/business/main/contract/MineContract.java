/*
 * Declares the MVP pair for the personal page: the presenter loads user info, a credits outline,
 * sign-in points and register status. loadMineData takes a flag for showing loading. For the last
 * three results, the view gets a success flag with either the bean or an error message.
 * showUserInfo also says whether the data came from cache.
 */
package com.almetra.business.main.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.account.model.CreditsOutlineBean;
import com.almetra.business.account.model.IntegralSignBean;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.business.account.model.UserInfoResponse;

public interface MineContract {
    interface Presenter extends BasePresenter<View> {
        void loadMineData(boolean showLoading);

        void loadUserInfo();

        void loadCreditsOutline();

        void loadIntegralSign();

        void loadRegisterStatus();
    }

    interface View extends BaseView<Presenter> {
        void showUserInfo(UserInfoResponse.Data user, boolean fromCache);

        void showCreditsOutline(boolean success, CreditsOutlineBean outlineBean, String errorMsg);

        void showIntegralSign(boolean success, IntegralSignBean integralSignBean, String errorMsg);

        void showRegisterResult(boolean success, RegisterResponse response, String errorMsg);
    }
}
