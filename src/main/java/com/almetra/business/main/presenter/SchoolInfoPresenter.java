/*
 * Loads one page of school information from MainService and shows it in a BaseListContract.View.
 * Unlike the other list presenters, it puts the account's user id and token into the request
 * itself, reading them from AccountManager on every call so each page uses the current account.
 * Null data is shown as an error, and every callback requires an attached view.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class SchoolInfoPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {


    /**
     * The service is created inside each call from ApiCreator, not kept in a field.
     */
    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Read at request time, so a call made after a change of account sends the new values.
        treeMap.put("userUUID", AccountManager.getMid());
        treeMap.put("token", AccountManager.getToken());
        treeMap.put("currentPage", String.valueOf(currentPage));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));
        ApiCreator.getInstance().createApi(MainService.class).getSchoolInfoList(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<InfoListResponse>() {
            @Override
            public void onSuccess(InfoListResponse response) {
                if (!isViewAttached()) {
                    return;
                }
                // Only null data is treated as failure; an empty list still goes to showList.
                if (response.getData() != null) {
                    view.showList(response.getData());
                } else {
                    view.showError(response.getErrorMsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                if (!isViewAttached()) {
                    return;
                }
                // Only the message reaches the view; the error code is discarded.
                view.showError(s);
            }
        });
    }
}
