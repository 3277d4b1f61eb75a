/*
 * Loads one page of school question entries for a list view. loadList puts the keyword and the
 * paging values into a sorted map and sends it as a signed body through MainService. The response
 * is handed to the view only if the view is still attached when the callback runs.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.SchoolQuestionListBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class SchoolListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private String keyword;

    /**
     * The keyword is read only when loadList builds its parameters, so a change applies to the
     * next load, not to one already sent.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Created once per presenter, and each loadList call reuses it.
     */
    private MainService apiService = ApiCreator.getInstance().createApi(MainService.class);

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> params = new TreeMap<>();
        // keyword stays null if setKeyword was never called; TreeMap accepts a null value, and it
        // still goes into the map passed to buildSignedBody.
        params.put("keyword", keyword);
        // Paging numbers are sent as strings, e.g. page 3 with 20 rows gives "3" and "20".
        params.put("currentPage", currentPage + "");
        params.put("rowsNumber", rowsNumber + "");
        apiService.getSchoolQuestionList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<SchoolQuestionListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<SchoolQuestionListBean>> result) {
                // The response arrives after the request finishes, and the view may have detached
                // by then; in that case nothing is shown.
                if (isViewAttached()) {
                    // A response with null data is reported through showError with the server's
                    // message rather than as an empty list.
                    if (result.getData() != null) {
                        view.showList(result.getData());
                    } else {
                        view.showError(result.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(int errCode, String message) {
                if (isViewAttached()) {
                    view.showError(message);
                }
            }
        });
    }
}
