/*
 * Runs the registration screen: sendVerificationCode requests a code for a mobile, and register
 * submits mobile, student name, student id card and the code to registerMember. A successful
 * registration stores userUUID and token, and when data is present the HuanXin account and
 * password, then starts HuanXin login and tells the view. Failures toast the message and, if a
 * view is attached, report to it.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.contract.RegisterContract;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

/**
 * Registration persists less than login: mid, token, the login flag and HuanXin credentials only.
 */
public class RegisterPresenter extends AbsPresenter<RegisterContract.View> implements RegisterContract.Presenter {

    private AccountService accountService = ApiCreator
            .getInstance()
            .createApi(AccountService.class);

    @Override
    public void sendVerificationCode(String mobile) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        // The BaseResponse is not inspected, so reaching onSuccess alone counts as the code being
        // sent.
        accountService.verifyRegisterCode(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                view.onVerificationCodeSent(true);
                // The toast follows the view update and only runs while a view is attached.
                ToastUtil.showToast("短信验证码已发送");

            }

            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtil.showToast(message);
                view.onVerificationCodeSent(false);
            }
        });
    }

    @Override
    public void register(String mobile, String studentName, String studentIdCard, String authCode) {
        // The TreeMap orders keys alphabetically, ac, mobile, studentIdCard, studentName, whatever
        // the insertion order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("studentIdCard", studentIdCard);
        params.put("studentName", studentName);
        params.put("ac", authCode);

        accountService.registerMember(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<RegisterResponse>() {
            @Override
            public void onSuccess(RegisterResponse response) {
                if (!isViewAttached()) {
                    return;
                }

                // userUUID and token are stored even when data is null, so the session holds them
                // before the HuanXin step.
                AccountManager.setMid(response.userUUID);
                AccountManager.setToken(response.token);
                // Registration binds the student, so the session counts as logged in from here.
                AccountManager.setLoginSuccess(true);
                RegisterResponse.Data data = response.getData();
                if (data != null){
                    // HuanXin credentials come directly from Data, not baseInfo, matching
                    // LoginPresenter.loginByPassword's use of the same endpoint.
                    AccountManager.setHuanxinId(data.account);
                    AccountManager.setHuanxinPassword(data.password);
                    HuanXinHelper.getInstance().login(data.account,data.password);
                }

                view.onRegisterSuccess(response.userUUID, response.token);
            }

            @Override
            public void onError(int code, String message) {
                // The toast appears even with no view, because it runs before the attachment
                // check.
                ToastUtil.showToast(message);

                if (!isViewAttached()) {
                    return;
                }
                view.onRegisterFailed(message);

            }
        });
    }
}
