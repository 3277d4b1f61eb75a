package com.almetra.business.account.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

/**
 * 登录page的MVP设计
 */
public interface LoginContract {

    /**
     * Callbacks from LoginPresenter to the login screen.
     */
    interface View extends BaseView<Presenter> {

        /**
         * The second argument is stored by LoginFragment as the login type and is also shown as
         * the toast text on failure.
         */
        void onSendCodeResult(boolean success, String loginType);

        void onSmsLoginSuccess(String userUuid, String token);

        void onSmsLoginFailed(String msg);

        /**
         * Takes the same user UUID and token parameters as the SMS success callback.
         */
        void onPasswordLoginSuccess(String userUuid, String token);

        void onPasswordLoginFailed(String msg);

    }

    /**
     * Each call below answers through one of the View callbacks.
     */
    interface Presenter extends BasePresenter<View> {

        // 发送验证码
        void sendVerificationCode(String phone);

        //短信验证码登录
        void loginBySms(String phone, String code);

        //密码登录
        void loginByPassword(String phone, String password);

    }
}
