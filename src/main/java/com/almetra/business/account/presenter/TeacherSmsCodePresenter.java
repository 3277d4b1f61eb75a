/*
 * Requests a teacher SMS code for the mobile the view supplies, then toasts a fixed message and
 * sets the view's send state to true, or toasts the error and sets it to false.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.view.TeacherSmsCodeView;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class TeacherSmsCodePresenter {

    private TeacherSmsCodeView view;
    private AccountService accountService;

    public TeacherSmsCodePresenter(TeacherSmsCodeView view){
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void sendSmsCode(){
        if (view == null){
            return;
        }

        TreeMap<String, String> params = new TreeMap<>();
        // The mobile is read from the view at call time rather than passed in, so the view must
        // hold the number before sendSmsCode runs.
        params.put("mobile",view.getMobile());
        accountService.sendTeacherSmsCode(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // An unsuccessful response leaves the send state unchanged and shows nothing.
                if (!response.isSuccess()){
                    return;
                }

                ToastUtil.showToast("已发至预留手机，请注意查收");
                view.showSendState(true);
            }

            @Override
            public void onError(int code, String message) {
                ToastUtil.showToast(message);
                view.showSendState(false);
            }
        });
    }


}
