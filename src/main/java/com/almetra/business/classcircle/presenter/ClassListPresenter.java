/*
 * Loads paged class lists for a list view, filtered by a status string and an optional
 * head-teacher flag held in fields. loadClassList stores a new status and restarts at page 1.
 * loadList can be called directly for later pages and uses whatever status and flag are current.
 */
package com.almetra.business.classcircle.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.contract.ClassListContract;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ClassListPresenter extends AbsPresenter<BaseListContract.View> implements ClassListContract.Presenter{

    private String status;
    private boolean headTeacherOnly;
    private ClassCircleService classCircleService;

    /**
     * Uses status "1" when none is given.
     */
    public ClassListPresenter() {
        this("1");
    }

    public ClassListPresenter(String status) {
        this.status = status;
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    /**
     * Loads the first page of the classes with this status.
     */
    @Override
    public void loadClassList(String status) {
        this.status = status;
        // Always page 1 with 20 rows. For example, loadClassList("2") sends status=2,
        // currentPage=1, rowsNumber=20.
        loadList(1, 20);
    }

    /**
     * Read on each loadList, so a change takes effect from the next request.
     */
    public void setHeadTeacherOnly(boolean headTeacherOnly) {
        this.headTeacherOnly = headTeacherOnly;
    }

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("status", status);
        // When the flag is false, the isHeadTeacher key is omitted rather than sent as "0".
        if(headTeacherOnly) {
            params.put("isHeadTeacher", "1");
        }
        params.put("currentPage", String.valueOf(currentPage));
        params.put("rowsNumber", String.valueOf(rowsNumber));
        classCircleService.listClasses(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassListResponse>() {
            @Override
            public void onSuccess(ClassListResponse response) {
                if(isViewAttached()) {
                    view.showList(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if(isViewAttached()) {
                    view.showError(message);
                }
            }
        });
    }
}
