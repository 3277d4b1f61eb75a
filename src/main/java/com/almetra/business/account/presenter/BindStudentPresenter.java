/*
 * Binds a student to the current account: bindStudent sends name, unique key and relationship, and
 * the view's onBindResult receives true with the data and a fixed message on a successful
 * response, or false with the error message.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.BindStudentBean;
import com.almetra.business.account.view.BindStudentView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class BindStudentPresenter {

    private BindStudentView view;
    private AccountService accountService;

    public BindStudentPresenter(BindStudentView view){
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void bindStudent(String studentName, String studentUniqueKey, String relationship){
        // The TreeMap keeps the parameters ordered by key, so buildSignedBody always sees
        // relationship, studentName, studentUniqueKey in that order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("studentName",studentName);
        params.put("studentUniqueKey",studentUniqueKey);
        params.put("relationship", relationship);
        accountService.bindStudent(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<BindStudentBean>>() {
            @Override
            public void onSuccess(BaseResponse<BindStudentBean> response) {
                // When isSuccess is false on a non-null response, this callback reports nothing to
                // the view.
                if (view == null || response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    view.onBindResult(true,response.getData(),"关联成功");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view == null) {
                    return;
                }
                view.onBindResult(false, null, message);
            }
        });
    }
}
