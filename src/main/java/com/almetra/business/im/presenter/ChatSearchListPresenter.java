/*
 * Runs a paged fuzzy search through queryTeacherFuzzyList, sending the stored type, name and
 * classId with each page request. type and classId are fixed at construction, while setName swaps
 * the search text for later calls. Results or errors reach the list view only while it is
 * attached.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.ChatSearchListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ChatSearchListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private ImService imService;
    private String type;
    private String name;
    private String classId;

    public ChatSearchListPresenter(String type,String name,String classId) {
        this.type = type;
        this.name = name;
        this.classId = classId;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    /**
     * Takes effect on the next loadList; a request already enqueued keeps the name it was built
     * with.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void loadList(int page, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("type", type);
        // All three filters are read at call time, so setName followed by loadList(1, n) searches
        // the new text from the first page.
        treeMap.put("name", name);
        treeMap.put("classId", classId);
        treeMap.put("currentPage", String.valueOf(page));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));

        imService.queryTeacherFuzzyList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<ChatSearchListResponse>() {
                    @Override
                    public void onSuccess(ChatSearchListResponse data) {
                        // Results for a view that has detached are dropped.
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
