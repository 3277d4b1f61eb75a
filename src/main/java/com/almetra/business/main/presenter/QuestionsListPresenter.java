/*
 * Loads one page of QuestionsListBean rows from MainService and shows them in a
 * BaseListContract.View. The only parameters are the page index and size, sent as strings through
 * HttpUtils.buildSignedBody. The call is enqueued, and both callbacks return early once the view
 * is detached.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.QuestionsListBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class QuestionsListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    /**
     * Created when the presenter is constructed and reused for every page request.
     */
    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> params = new TreeMap<>();
        // For page 1 of 20 rows, the map holds currentPage "1" and rowsNumber "20".
        params.put("currentPage", String.valueOf(currentPage));
        params.put("rowsNumber", String.valueOf(rowsNumber));
        mainService.getQuestionsList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<QuestionsListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<QuestionsListBean>> response) {

                if (!isViewAttached()) {
                    return;
                }
                // An empty list is passed as a success; only null data makes the view show the
                // response's error message.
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
                // Network failures reach the same showError path as server replies with null data.
                view.showError(s);
            }
        });
    }
}
