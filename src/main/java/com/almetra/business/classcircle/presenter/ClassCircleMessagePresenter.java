/*
 * Loads paged class-circle posts for a list view. The filters live in fields: classId and type
 * come from a constructor or setClassId, and onlyLookStatus from setOnlyLookStatus. Each loadList
 * call reads their current values into a sorted, signed request. A setter therefore affects the
 * next page load, not a request already enqueued.
 */
package com.almetra.business.classcircle.presenter;

import android.text.TextUtils;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ClassCircleMessagePresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter{

    private String classId;
    private String type;
    private ClassCircleService classCircleService;
    /**
     * Defaults to "0" and is always sent as isOnlyLookStatus. A caller that never calls
     * setOnlyLookStatus still sends a value.
     */
    private String onlyLookStatus = "0";

    public ClassCircleMessagePresenter() {
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    public ClassCircleMessagePresenter(String classId, String type) {
        this.classId = classId;
        this.type = type;
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    public void setClassId(String id) {
        classId = id;
    }

    public void setOnlyLookStatus(String status) {
        onlyLookStatus = status;
    }

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> params = new TreeMap<>();
        // A null or empty classId leaves the key out entirely instead of sending an empty value.
        if(!TextUtils.isEmpty(classId)) {
            params.put("classId", classId);
        }
        params.put("type", type);
        params.put("isOnlyLookStatus", onlyLookStatus);
        params.put("currentPage", String.valueOf(currentPage));
        params.put("rowsNumber", String.valueOf(rowsNumber));
        classCircleService.listMoments(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassCircleListResponse>() {
            @Override
            public void onSuccess(ClassCircleListResponse response) {
                if(isViewAttached()) {
                    // The whole returned list goes to showList. Nothing here records which page
                    // was loaded.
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
