package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.CreditsOutlineBean;
import com.almetra.business.account.model.IntegralSignBean;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.contract.MineContract;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

/**
 * Mine page requests. User info reaches the view with a flag telling whether it came from the
 * cache (true) or fresh from the server (false).
 */
public class MinePresenter extends AbsPresenter<MineContract.View> implements MineContract.Presenter {

    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);
    private AccountService accountService = ApiCreator.getInstance().createApi(AccountService.class);

    /**
     * Shows the cached user info at once, then the server's.
     */
    @Override
    public void loadMineData(boolean showLoading) {
        UserInfoResponse.Data cached = AccountManager.getUserInfo();
        if (cached != null && isViewAttached()) {
            view.showUserInfo(cached, true);
        }
        loadUserInfo();
    }

    @Override
    public void loadUserInfo() {
        BaseCallback<UserInfoResponse> callback = new BaseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (isViewAttached() && response.getData() != null) {
                    view.showUserInfo(response.getData(), false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        };
        TreeMap<String, String> params = new TreeMap<>();
        if (AccountManager.isTeacher()) {
            mainService.queryTeacher(HttpUtils.buildSignedBody(params)).enqueue(callback);
        } else {
            mainService.queryUserInfo(HttpUtils.buildSignedBody(params)).enqueue(callback);
        }
    }

    @Override
    public void loadCreditsOutline() {
        accountService.getCreditsOutline(HttpUtils.buildSignedBody(new TreeMap<String, String>()))
                .enqueue(new BaseCallback<BaseResponse<CreditsOutlineBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<CreditsOutlineBean> response) {
                        if (isViewAttached()) {
                            view.showCreditsOutline(response.getData() != null, response.getData(), response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            view.showCreditsOutline(false, null, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void loadIntegralSign() {
        accountService.signIntegral(HttpUtils.buildSignedBody(new TreeMap<String, String>()))
                .enqueue(new BaseCallback<BaseResponse<IntegralSignBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<IntegralSignBean> response) {
                        if (isViewAttached()) {
                            view.showIntegralSign(response.getData() != null, response.getData(), response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            view.showIntegralSign(false, null, errorMsg);
                        }
                    }
                });
    }

    /**
     * Reloads the member's registration, which the bind screen opened next works from.
     */
    @Override
    public void loadRegisterStatus() {
        accountService.queryMemberByUuid(HttpUtils.buildSignedBody(new TreeMap<String, String>()))
                .enqueue(new BaseCallback<RegisterResponse>() {
                    @Override
                    public void onSuccess(RegisterResponse response) {
                        if (isViewAttached()) {
                            view.showRegisterResult(true, response, "");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            view.showRegisterResult(false, null, errorMsg);
                        }
                    }
                });
    }
}
