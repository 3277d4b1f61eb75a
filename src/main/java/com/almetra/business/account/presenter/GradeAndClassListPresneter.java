/*
 * Loads the grade and class names for a school and hands them to a GradeAndClassListView. The
 * constructor keeps the view and obtains an AccountService. loadGradeAndClassList signs a sorted
 * map of schoolId and role with HttpUtils.buildSignedBody and enqueues the request. The callback
 * then delivers the GradeAndClassListBean, or the error message, to getGradeAndClassListResult.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.GradeAndClassListBean;
import com.almetra.business.account.view.GradeAndClassListView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class GradeAndClassListPresneter {

    private GradeAndClassListView view;
    private AccountService accountService;

    public GradeAndClassListPresneter(GradeAndClassListView view) {
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void loadGradeAndClassList(String schoolId) {

        // No request is made when there is no view to receive the lists.
        if (view == null) {
            return;
        }
        TreeMap<String, String> tree = new TreeMap<>();
        tree.put("schoolId", schoolId);
        // Role is "1" for a teacher account and "0" otherwise, so the server can answer per role.
        tree.put("role", AccountManager.isTeacher() ? "1" : "0");

        BaseCallback<BaseResponse<GradeAndClassListBean>> callback = new BaseCallback<BaseResponse<GradeAndClassListBean>>() {

            @Override
            public void onSuccess(BaseResponse<GradeAndClassListBean> baseResponse) {
                // Only a non-null response that reports success reaches the view; any other
                // response is dropped without a call.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    view.getGradeAndClassListResult(true, baseResponse.getData(), "");
                }
            }

            @Override
            public void onError(int responseCode, String message) {
                // Failure reaches the view with null data and the error message.
                view.getGradeAndClassListResult(false, null, message);
            }
        };

        accountService.getGradeAndClassList(HttpUtils.buildSignedBody(tree)).enqueue(callback);
    }
}
