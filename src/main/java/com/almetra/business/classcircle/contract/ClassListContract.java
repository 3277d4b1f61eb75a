/*
 * Builds on the base list contract so a presenter loads classes filtered by a status string, and
 * its view receives each batch with a flag saying whether it refreshes the list.
 */
package com.almetra.business.classcircle.contract;

import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.business.classcircle.model.ClassListResponse;

import java.util.List;

public interface ClassListContract {

    interface Presenter extends BaseListContract.Presenter {
        void loadClassList(String status);
    }

    interface View extends BaseListContract.View<ClassListResponse.Data> {
        /**
         * With isRefresh, an empty result clears the list.
         */
        void showClassList(List<ClassListResponse.Data> classes, boolean isRefresh);
    }
}
