/*
 * Loads one page of QueryByPageBean mail rows from MainService and shows them in a
 * BaseListContract.View. The page index and size go as strings through HttpUtils.buildSignedBody,
 * and the result is enqueued. A server reply with null data goes to showError with its message,
 * and only while the view is attached.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.QueryByPageBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.List;
import java.util.TreeMap;

public class QueryMailPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    /**
     * Created when the presenter is constructed; every loadList call reuses it.
     */
    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);

    /**
     * Each call starts an independent request, and nothing cancels one still in flight.
     */
    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Both values are sent as decimal strings; page 3 of 15 rows gives "3" and "15".
        treeMap.put("currentPage", String.valueOf(currentPage));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));
        mainService.queryMailByPage(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse<List<QueryByPageBean>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<QueryByPageBean>> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // An empty list still counts as success; only null data is routed to
                        // showError.
                        if (response.getData() != null) {
                            view.showList(response.getData());
                        } else {
                            view.showError(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // The attach check guards the toast too, so nothing is shown after the
                        // view detaches.
                        if (!isViewAttached()) {
                            return;
                        }
                        // Network failure shows only a toast; showError is not called on this
                        // path.
                        ToastUtil.showToast(s);
                    }
                });
    }
}
