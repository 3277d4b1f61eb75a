/*
 * Pages through the parents of one student using the queryTeacherParentList request. The student
 * id is fixed at construction, while page and size come with each loadList call; results and error
 * messages reach the list view only while it stays attached.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.ChatParentListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ChatParentListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private ImService imService;
    private String studentId;

    /**
     * studentId is kept for the presenter's lifetime, so a different student needs a new
     * presenter.
     */
    public ChatParentListPresenter(String studentId) {
        this.studentId = studentId;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    @Override
    public void loadList(int page, int rowsNumber) {

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("studentId", studentId);
        // Both ints are sent as strings; page 2 with 20 rows sends "2" and "20".
        treeMap.put("currentPage", String.valueOf(page));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));

        imService.queryTeacherParentList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<ChatParentListResponse>() {
                    @Override
                    public void onSuccess(ChatParentListResponse data) {
                        // Replies that arrive after the view detaches are dropped.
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
