package com.almetra.business.classcircle.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.classcircle.model.ClassListResponse;

import java.util.List;

/**
 * Contract for the screen that lists the classes of a school.
 */
public interface ClassListContract {

    interface Presenter extends BasePresenter<View> {
        void loadClassList(String schoolId);
    }

    interface View extends BaseView<Presenter> {
        /**
         * hasMore tells the view whether further pages can be requested.
         */
        void showClassList(List<ClassListResponse.Data> classes, boolean hasMore);
    }
}
