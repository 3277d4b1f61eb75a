/*
 * Loads one page of information items from MainService for a given tag and shows them in a
 * BaseListContract.View. The tag comes from setTag and is read when loadList builds its request.
 * The response is an InfoListResponse, not a BaseResponse, but it is read the same way, through
 * getData and getErrorMsg.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class InfomationListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);
    private String tag;

    /**
     * Must be set before loadList; each later call reads the current value.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // If setTag was never called, the TreeMap holds "tag" with a null value.
        treeMap.put("tag", tag);
        treeMap.put("currentPage", String.valueOf(currentPage));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));
        mainService.getInfomationList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<InfoListResponse>() {
                    @Override
                    public void onSuccess(InfoListResponse bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Null data is shown as the response's own error message; any non-null
                        // list, even an empty one, goes to showList.
                        if (null != bean.getData()) {
                            view.showList(bean.getData());
                        } else {
                            view.showError(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Callbacks can arrive after the view detaches, so the check avoids
                        // calling a detached view.
                        if (!isViewAttached()) {
                            return;
                        }
                        // The error code is discarded; only the message reaches showError.
                        view.showError(s);
                    }
                });
    }
}
