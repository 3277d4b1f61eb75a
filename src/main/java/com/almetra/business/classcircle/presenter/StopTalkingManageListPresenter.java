/*
 * Loads pages of muted members for one target id. loadList builds a sorted map of id, the current
 * name filter, page and page size, signs it and enqueues getStopTalkingMemberList. Results go to
 * the attached BaseListContract view through showList, and errors through showError. A filter only
 * affects requests made after setName has stored it.
 */
package com.almetra.business.classcircle.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.StopTalkingManageListBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * 沉默成员列表
 */
public class StopTalkingManageListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter{

    private String targetId;
    private ClassCircleService service;
    /**
     * Stays null until setName is called, so the name parameter is put as null before then.
     */
    private String filterName;

    public StopTalkingManageListPresenter(String targetId) {
        this.targetId = targetId;
        service = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    /**
     * Only stores the filter for the next loadList call; it does not reload by itself.
     */
    public void setName(String name){
        this.filterName = name;
    }

    @Override
    public void loadList(int page, int pageSize) {
        // TreeMap keeps the keys sorted as currentPage, id, name, rowsNumber.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", targetId);
        params.put("name", filterName);
        // Page numbers are sent as decimal strings; for example, page 2 with pageSize 20 gives
        // currentPage "2" and rowsNumber "20".
        params.put("currentPage", String.valueOf(page));
        params.put("rowsNumber", String.valueOf(pageSize));
        service.getStopTalkingMemberList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<StopTalkingManageListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<StopTalkingManageListBean>> response) {
                // The view may detach before the response arrives, and this check drops the result
                // instead of calling a detached view.
                if(StopTalkingManageListPresenter.this.isViewAttached()){
                    StopTalkingManageListPresenter.this.view.showList(response.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Errors are dropped in the same way when no view is attached.
                if(StopTalkingManageListPresenter.this.isViewAttached()){
                    StopTalkingManageListPresenter.this.view.showError(msg);
                }
            }
        });
    }
}
