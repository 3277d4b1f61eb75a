/*
 * Fetches one exam's detail for the attached view. loadDetail puts the id into a sorted parameter
 * map, builds a signed body from it, and sends the request asynchronously through the score API.
 * On success the view gets the response data, and on error it gets null. Both callbacks check that
 * the view is still attached, because the reply can arrive after the view has gone.
 */
package com.almetra.business.score.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.score.api.ScoreService;
import com.almetra.business.score.contract.ExamDetailContract;
import com.almetra.business.score.model.ExamDetailResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ExamDetailPresenter extends AbsPresenter<ExamDetailContract.View> implements ExamDetailContract.Presenter {
    private ScoreService scoreService = ApiCreator.getInstance()
            .createApi(ScoreService.class);

    @Override
    public void loadDetail(String examId) {
        // A TreeMap hands the parameters to buildSignedBody in key order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", examId);

        scoreService.getExamDetail(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<ExamDetailResponse>() {
                    @Override
                    public void onSuccess(ExamDetailResponse examDetailResponse) {
                        if (isViewAttached()) {
                            // Only the data part of the response reaches the view, not the
                            // wrapper.
                            view.showDetail(examDetailResponse.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            // On failure the view receives null and never sees the error code or
                            // message, so showDetail must accept a null argument.
                            view.showDetail(null);
                        }
                    }
                });
    }
}
