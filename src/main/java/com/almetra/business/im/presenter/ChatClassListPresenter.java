/*
 * Loads one page of classes through the signed class list request. loadList builds the parameters
 * and enqueues the call; when the call returns, the data list or the error message goes to the
 * view, but only if the view is still attached.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.ChatClassListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ChatClassListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private ImService imService;

    public ChatClassListPresenter() {
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    @Override
    public void loadList(int page, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // status is always sent as "1"; only the page number and the page size change between
        // calls.
        treeMap.put("status", "1");
        treeMap.put("currentPage", String.valueOf(page));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));

        imService.queryClassList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<ChatClassListResponse>() {
                    @Override
                    public void onSuccess(ChatClassListResponse data) {

                        // A detached view drops the result, so a reply that arrives after the
                        // screen is gone touches nothing.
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
