/*
 * Binds a teacher account to a school: bindTeacher sends school id, teacher name, mobile and code,
 * and the view receives the bind data on a successful response or the message on error.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.TeacherbindBean;
import com.almetra.business.account.view.TeacherBindView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class TeacherBindPresenter {

    private TeacherBindView view;
    private AccountService accountService;

    public TeacherBindPresenter(TeacherBindView view){
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void bindTeacher(String schoolId,String teacherName,String mobile,String authCode ){
        // The view is checked once before the request; the callbacks rely on that check.
        if (view == null) {
            return;
        }

        // Key order in the TreeMap is ac, mobile, schoolId, teacherName.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("schoolId", schoolId);
        params.put("teacherName",teacherName);
        params.put("mobile",mobile);
        params.put("ac",authCode);
        accountService.bindTeacher(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<TeacherbindBean>>() {
            @Override
            public void onSuccess(BaseResponse<TeacherbindBean> response) {
                // A response marked unsuccessful is dropped here, so the view gets neither a
                // result nor an error for it.
                if(response== null||!response.isSuccess()){
                    return;
                }

                view.showBindResult(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }
}
