/*
 * MVP contract for exam detail: the view receives a detail payload through showDetail, and the
 * presenter exposes loadDetail keyed by an exam id.
 */
package com.almetra.business.score.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.score.model.ExamDetailResponse;

public interface ExamDetailContract {
    interface View extends BaseView<Presenter> {
        void showDetail(ExamDetailResponse.Data data);
    }

    interface Presenter extends BasePresenter<View> {
        void loadDetail(String examId);
    }
}
