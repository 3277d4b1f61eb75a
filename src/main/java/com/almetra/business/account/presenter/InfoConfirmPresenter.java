/*
 * Loads the logged-in member's info: userUUID and token from AccountManager are sent to
 * queryMemberInfo, and a non-null data object is shown through the attached view; errors only
 * raise a toast.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.contract.InfoConfirmContract;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class InfoConfirmPresenter extends AbsPresenter<InfoConfirmContract.View>
        implements InfoConfirmContract.Presenter{

    private AccountService accountService = ApiCreator
            .getInstance()
            .createApi(AccountService.class);

    @Override
    public void loadUserInfo(){
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());

        accountService.queryMemberInfo(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                // The attachment check comes first because the view may have gone away while the
                // request was in flight; a missing data object leaves the screen unchanged.
                if (!isViewAttached() || response.getData() == null){
                    return;
                }

                view.showUserInfo(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                // The toast needs no view, so it appears whether or not one is attached.
                ToastUtil.showToast(message);
            }
        });
    }
}
