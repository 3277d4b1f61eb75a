/*
 * MVP pair for registration. The presenter sends codes and submits registrations, and the view
 * gets a boolean for the code send, then either a success callback with UUID and token or a
 * failure callback with a message.
 */
package com.almetra.business.account.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

public interface RegisterContract {

    /**
     * 注册view接口
     */
    interface View extends BaseView<Presenter> {

        /**
         * Receives false when sending fails; the register screen then ends its countdown.
         */
        void onVerificationCodeSent(boolean success);

        void onRegisterSuccess(String userUuid, String token);

        void onRegisterFailed(String msg);

    }

    interface Presenter extends BasePresenter<View> {

        // 发送验证码
        void sendVerificationCode(String phone);

        // 请求注册
        void register(String phone, String name, String idCard, String code);

    }
}
