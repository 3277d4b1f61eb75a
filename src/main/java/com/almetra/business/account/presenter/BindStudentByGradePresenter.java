/*
 * Asks the server to bind a student, identified by grade name, class number, student name and
 * school id, and reports the outcome to a BindStudentByGradeView. The constructor keeps the view
 * and obtains an AccountService from ApiCreator. bindStudent gathers the parameters in a sorted
 * map, turns them into a signed body through HttpUtils.buildSignedBody, and enqueues the call. The
 * result then comes back through the callback to bindStudentByGradeReslut.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.BindStudentBean;
import com.almetra.business.account.view.BindStudentByGradeView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class BindStudentByGradePresenter {

    private BindStudentByGradeView view;
    private AccountService accountService;

    public BindStudentByGradePresenter(BindStudentByGradeView view) {
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void bindStudent(String gradeName, String classNo, String studentName, String schoolId) {

        // Without a view there is nowhere to report the result, so no request is sent.
        if (view == null) {
            return;
        }
        // A TreeMap hands the parameters to buildSignedBody in key order, whatever order the put
        // calls use.
        TreeMap<String, String> tree = new TreeMap<>();
        tree.put("studentName", studentName);
        tree.put("classNo", classNo);
        tree.put("schoolId", schoolId);
        tree.put("gradeName", gradeName);
        // The relationship value is a fixed constant; only role changes with the account.
        tree.put("relationship", "家长");
        // Role is "1" when AccountManager reports a teacher account and "0" otherwise.
        tree.put("role", AccountManager.isTeacher() ? "1" : "0");

        BaseCallback<BaseResponse<BindStudentBean>> callback = new BaseCallback<BaseResponse<BindStudentBean>>() {

            @Override
            public void onSuccess(BaseResponse<BindStudentBean> baseResponse) {
                // A null response, or one whose isSuccess is false, produces no call to the view;
                // only success passes the BindStudentBean on, with an empty message.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    view.bindStudentByGradeReslut(true, baseResponse.getData(), "");
                }
            }

            @Override
            public void onError(int responseCode, String message) {
                // Errors report failure with null data and the server message; the response code
                // is not passed on.
                view.bindStudentByGradeReslut(false, null, message);
            }
        };

        accountService.bindStudentByGrade(HttpUtils.buildSignedBody(tree)).enqueue(callback);
    }
}
