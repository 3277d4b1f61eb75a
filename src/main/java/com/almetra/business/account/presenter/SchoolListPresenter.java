/*
 * Fetches the school list with an empty parameter map and passes the result, or the error message,
 * to the view given at construction.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.account.view.SchoolListView;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class SchoolListPresenter {

    private SchoolListView view;
    private AccountService accountService;

    public SchoolListPresenter(SchoolListView view){
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void loadSchools(){
        // No parameters are added; the empty map still goes through buildSignedBody like the other
        // account requests.
        TreeMap<String, String> params = new TreeMap<>();
        accountService.getSchoolList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<SchoolListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SchoolListBean>> response) {
                // A null view or response ends the callback quietly; the data list itself may be
                // null and is passed as is.
                if (view == null || response == null) {
                    return;
                }

                view.showSchools(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                view.showError(message);
            }
        });
    }
}
