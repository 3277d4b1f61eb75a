/*
 * Loads the students of one class, page by page, through queryClassStudentList, with the class id
 * fixed at construction. Each reply's data list, or its error message, goes to the list view only
 * if the view is still attached when the callback runs.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ChatStudentListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private ImService imService;
    private String classId;

    public ChatStudentListPresenter(String classId) {
        this.classId = classId;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    @Override
    public void loadList(int page, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Page number and size pass through unchanged; loadList(3, 20) sends "3" and "20" beside
        // the class id.
        treeMap.put("classId",classId);
        treeMap.put("currentPage", String.valueOf(page));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));

        imService.queryClassStudentList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<ChatStudentListResponse>() {
                    @Override
                    public void onSuccess(ChatStudentListResponse data) {
                        // Guards against a view that was detached while the request was in flight.
                        if(isViewAttached()) {
                            view.showList(data.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (isViewAttached()) {
                            view.showError(errorMessage);
                        }
                    }
                });
    }
}
