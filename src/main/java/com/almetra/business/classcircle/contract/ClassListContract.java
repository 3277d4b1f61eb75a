package com.almetra.business.classcircle.contract;

import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.business.classcircle.model.ClassListResponse;

import java.util.List;

/**
 * Contract for the screen that lists the classes of a school.
 */
public interface ClassListContract {

    interface Presenter extends BaseListContract.Presenter {
        void loadClassList(String schoolId);
    }

    interface View extends BaseListContract.View<ClassListResponse.Data> {
        /**
         * hasMore tells the view whether further pages can be requested.
         */
        void showClassList(List<ClassListResponse.Data> classes, boolean hasMore);
    }
}
