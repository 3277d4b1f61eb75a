/*
 * Loads one page of the exam list. loadList turns the page number and page size into strings in a
 * sorted map, signs it into a request body, and enqueues the call. On success the response data
 * goes to showList, and on failure the server message goes to showError. Both callbacks skip the
 * view once it has detached.
 */
package com.almetra.business.score.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.score.api.ScoreService;
import com.almetra.business.score.model.ExamListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ExamListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {
    private ScoreService scoreService = ApiCreator.getInstance()
            .createApi(ScoreService.class);

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> map = new TreeMap<>();
        // Paging values travel as strings; for example, page 2 with 20 rows sends "2" and "20".
        map.put("currentPage", String.valueOf(currentPage));
        map.put("rowsNumber", String.valueOf(rowsNumber));

        scoreService.getExamList(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<ExamListResponse>() {
                    @Override
                    public void onSuccess(ExamListResponse examListResponse) {
                        if (isViewAttached()) {
                            view.showList(examListResponse.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            // Unlike a successful load, a failure passes only the message text,
                            // and the code is dropped.
                            view.showError(msg);
                        }
                    }
                });
    }
}
