/*
 * Drives the login screens through three requests: an SMS code request, a username-and-password
 * login, and a mobile-and-code call to registerMember. Both login paths store the returned
 * userUUID and token, then, when account data is present, save the HuanXin credentials, start
 * HuanXin login, persist the response, cache an EaseUser and store a user info that holds only the
 * login mobile, before telling the view. Every callback checks isViewAttached before touching the
 * view.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.hyphenate.easeui.domain.EaseUser;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.contract.LoginContract;
import com.almetra.business.account.model.LoginSmsCodeBean;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class LoginPresenter extends AbsPresenter<LoginContract.View> implements LoginContract.Presenter {

    private AccountService accountService = ApiCreator
            .getInstance()
            .createApi(AccountService.class);

    @Override
    public void sendVerificationCode(String mobile){
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        accountService.sendSmsCode(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<LoginSmsCodeBean>>() {
            @Override
            public void onSuccess(BaseResponse<LoginSmsCodeBean> response) {
                // A success without data ends silently; otherwise the server's userType goes to
                // the view with the true flag.
                if (!isViewAttached() || response == null || response.getData() == null){
                    return;
                }

                view.onSendCodeResult(true,response.getData().userType);
                ToastUtil.showToast("短信验证码已发送");
            }

            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()){
                    return;
                }

                ToastUtil.showToast(message);
                // On failure the message is toasted and also passed to the view in the slot
                // userType fills on success.
                view.onSendCodeResult(false,message);
            }
        });
    }

    @Override
    public void loginBySms(String username, String password){

        TreeMap<String, String> params = new TreeMap<>();
        params.put("username", username);
        params.put("password", password);
        // The request carries only username and password, and the reply has the same
        // RegisterResponse shape as the registration call.
        accountService.login(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                if (!isViewAttached() || response == null){
                    return;
                }

                // userUUID and token are stored before the data check, so they are kept, and
                // success is reported, even when data or baseInfo is missing.
                AccountManager.setMid(response.userUUID);
                AccountManager.setToken(response.token);

                RegisterResponse.Data data = response.getData();
                if (data != null && data.baseInfo != null){
                    RegisterResponse.Data.BaseInfo baseInfo = data.baseInfo;
                    // Account and password come from baseInfo here and are stored before HuanXin
                    // login starts with the same pair.
                    AccountManager.setHuanxinId(baseInfo.account);
                    AccountManager.setHuanxinPassword(baseInfo.password);
                    HuanXinHelper.getInstance().login(baseInfo.account,baseInfo.password);

                    AccountManager.saveLoginResponse(response);

                    //设置环信用户信息
                    EaseUser user = new EaseUser(baseInfo.account);
                    user.setAvatar(baseInfo.headPicUrl);
                    user.setNickname(baseInfo.nickName);

                    HuanXinUserManager.saveUser(baseInfo.account,user);

                    //设置用户信息
                    UserInfoResponse.Data dataUser = new UserInfoResponse().new Data();
                    // The stored user info is a fresh Data whose only set field is the typed
                    // username as login mobile.
                    dataUser.loginMobile = username;
                    AccountManager.setUserInfo(dataUser);
                }
                view.onSmsLoginSuccess(response.userUUID, response.token);
            }

            @Override
            public void onError(int code, String message) {
                // The toast comes before the attachment check, so a failure shows even after the
                // screen has gone.
                ToastUtil.showToast(message);
                if (!isViewAttached()){
                    return;
                }
                view.onSmsLoginFailed(message);
            }
        });
    }

    @Override
    public void loginByPassword(String mobile, String authCode) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("ac", authCode);
        // Sends mobile and the code as ac to registerMember, the endpoint
        // RegisterPresenter.register also calls, without student name or id card.
        accountService.registerMember(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                if (!isViewAttached() || response == null) {
                    return;
                }


                AccountManager.setMid(response.userUUID);
                AccountManager.setToken(response.token);
                RegisterResponse.Data data = response.getData();
                if (data != null){
                    // This path reads account, password, nickname and avatar directly from Data,
                    // not from baseInfo.
                    AccountManager.setHuanxinId(data.account);
                    AccountManager.setHuanxinPassword(data.password);
                    HuanXinHelper.getInstance().login(data.account,data.password);

                    AccountManager.saveLoginResponse(response);

                    //设置环信用户信息
                    EaseUser user = new EaseUser(data.account);
                    user.setAvatar(data.headPicUrl);
                    user.setNickname(data.nickName);

                    HuanXinUserManager.saveUser(data.account,user);

                    //设置用户信息
                    UserInfoResponse.Data dataUser = new UserInfoResponse().new Data();
                    // Here the entered mobile becomes the stored login mobile.
                    dataUser.loginMobile = mobile;
                    AccountManager.setUserInfo(dataUser);
                }

                view.onPasswordLoginSuccess(response.userUUID, response.token);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(message);

                if (!isViewAttached()){
                    return;
                }
                view.onPasswordLoginFailed(message);
            }
        });
    }
}
