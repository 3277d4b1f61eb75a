/*
 * Loads paged class-circle posts for a list view from the listMoments endpoint, filtered only by
 * the class id given to the constructor. Each loadList builds a sorted, signed request. If a view
 * is still attached, the returned list goes to showList and an error message goes to showError.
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

public class PraiseListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private String classId;
    private ClassCircleService classCircleService;

    public PraiseListPresenter(String classId) {
        this.classId = classId;
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> params = new TreeMap<>();
        // With a null or empty classId, the key is left out, so only the page and row count are
        // sent.
        if(!TextUtils.isEmpty(classId)) {
            params.put("classId", classId);
        }
        params.put("currentPage", String.valueOf(currentPage));
        params.put("rowsNumber", String.valueOf(rowsNumber));
        // The reply is read as ClassCircleListResponse, so the view gets the same post entries
        // that ClassCircleMessagePresenter delivers.
        classCircleService.listMoments(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassCircleListResponse>() {
            @Override
            public void onSuccess(ClassCircleListResponse response) {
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
