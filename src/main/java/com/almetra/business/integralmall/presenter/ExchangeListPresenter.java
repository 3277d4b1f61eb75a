/*
 * Loads pages of exchange records into a list view under the AbsPresenter contract. The
 * constructor only creates the service client. Each loadList call sends the page number and size.
 * The callback passes the returned list to showList or the error text to showError, but only while
 * isViewAttached reports true. No other state is kept, so calls for different pages are
 * independent.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.ExchangeListBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class ExchangeListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private IntegralMallService service;

    public ExchangeListPresenter() {
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    /**
     * currentPage comes from page and rowsNumber from pageSize. For example, loadList(1, 20)
     * sends "1" and "20".
     */
    @Override
    public void loadList(int page, int pageSize) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("rowsNumber", String.valueOf(pageSize));

        service.getExchangeList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<List<ExchangeListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<List<ExchangeListBean>> response) {
                // Results that arrive after the view has detached are discarded rather than
                // delivered.
                if (isViewAttached()) {
                    view.showList(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Errors follow the same rule and reach showError only while attached.
                if (isViewAttached()) {
                    view.showError(message);
                }
            }
        });
    }
}
