/*
 * Looks up schools reserved for the logged-in mobile: loadReservedSchools sends the stored login
 * mobile to queryReservedTeacherInfo and hands the returned school list, or the error message, to
 * the view.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.account.view.QueryReservedInfoView;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class QueryReservedInfoPresenter {

    private QueryReservedInfoView view;
    private AccountService accountService;

    public QueryReservedInfoPresenter(QueryReservedInfoView view){
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }

    public void loadReservedSchools(){
        // The view is checked once before the request; the callbacks use it without a further
        // check.
        if (view == null){
            return;
        }

        TreeMap<String, String> params = new TreeMap<String, String>();
        // The mobile comes from AccountManager rather than the view, so it reflects whatever the
        // account state holds when this runs.
        params.put("mobile", AccountManager.getLoginMobile());
        accountService.queryReservedTeacherInfo(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<SchoolListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SchoolListBean>> response) {
                if (response == null){
                    return;
                }

                // The list is passed as received, so the view may get null if the response has no
                // data.
                view.showSchools(response.getData());
            }

            @Override
            public void onError(int code, String message) {
                view.showReservedInfoError(message);
            }
        });
    }
}
