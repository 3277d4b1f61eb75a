/*
 * Loads the teachers of one class, fixed at construction, through queryTeacherList. The data list
 * or the error message goes to the list view while the view stays attached.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.ChatTeacherListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ChatTeacherListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private ImService imService;
    private String classId;

    public ChatTeacherListPresenter(String classId) {
        this.classId = classId;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    @Override
    public void loadList(int page, int rowsNumber) {

        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("classId",classId);
        treeMap.put("currentPage", String.valueOf(page));
        // The page size is always "1000", whatever rowsNumber the caller passes; only page comes
        // from the arguments. For loadList(1, 20) the request asks for page "1" with 1000 rows.
        treeMap.put("rowsNumber", "1000");

        imService.queryTeacherList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<ChatTeacherListResponse>() {
                    @Override
                    public void onSuccess(ChatTeacherListResponse data) {
                        // A view that detached before the reply arrived receives nothing.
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
