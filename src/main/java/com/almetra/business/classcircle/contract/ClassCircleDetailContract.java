/*
 * Pairs a presenter and a view for one class-circle entry: the presenter loads or deletes an entry
 * by id, and the view shows loading, the loaded detail, an error message, or the deletion.
 */
package com.almetra.business.classcircle.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;

public interface ClassCircleDetailContract {

    interface Presenter extends BasePresenter<View> {
        void loadDetail(String classCircleId);

        void deleteClassCircle(String classCircleId);
    }

    interface View extends BaseView<Presenter> {

        void showLoadingState();

        void showDetail(ClassCircleDetailResponse.Data detail);

        void showError(String msg);

        /**
         * The moment was deleted.
         */
        void onClassCircleDeleted();
    }
}
