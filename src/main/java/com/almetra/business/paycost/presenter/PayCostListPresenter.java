/*
 * Loads one page of expense items for a BaseListContract view. It builds a signed request body
 * from the page number and page size, calls fetchExpenseList, and passes either the row list or
 * the error message back to the view.
 */
package com.almetra.business.paycost.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.paycost.api.PayCostService;
import com.almetra.business.paycost.model.PayCostListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class PayCostListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {
    private PayCostService apiService;
    public PayCostListPresenter(){
        apiService = ApiCreator.getInstance().createApi(PayCostService.class);
    }

    @Override
    public void loadList(int currentPage, int rowNumber) {
        // TreeMap keeps the body fields in key order.
        TreeMap<String ,String> map = new TreeMap<>();
        map.put("currentPage",String.valueOf(currentPage));
        // The request key is rowsNumber, which differs from the parameter name rowNumber.
        map.put("rowsNumber",String.valueOf(rowNumber));
        apiService.fetchExpenseList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<PayCostListResponse>() {
            @Override
            public void onSuccess(PayCostListResponse data) {
                // The view may have gone while the request was in flight; results arriving then
                // are dropped.
                if(isViewAttached()){
                    view.showList(data.getData());
                }

            }

            @Override
            public void onError(int code, String msg) {
                // Only the message reaches the view; the error code is not passed on.
                if(isViewAttached()){
                    view.showError(msg);
                }
            }
        });
    }
}
