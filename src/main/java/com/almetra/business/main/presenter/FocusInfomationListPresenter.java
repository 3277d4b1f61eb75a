/*
 * Loads one page of FocusInfomationListBean items from MainService for a given name and shows them
 * in a BaseListContract.View. The name is stored by setName and read when loadList builds its
 * request, so setName must come first. Results reach the view only while it is attached; null data
 * is shown as the server's error message.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.FocusInfomationListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.List;
import java.util.TreeMap;

public class FocusInfomationListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);
    private String name;

    /**
     * The value is read on every later loadList call, so changing it changes the name sent with
     * following pages.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // TreeMap allows null values, so without an earlier setName the "name" key is sent to
        // buildSignedBody with a null value.
        treeMap.put("name", name);
        // Page index and size are sent as decimal strings; page 2 with 20 rows gives "2" and "20".
        treeMap.put("currentPage", String.valueOf(currentPage));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));
        mainService.getFocusInfomationList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse<List<FocusInfomationListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<FocusInfomationListBean>> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only null data counts as failure here; an empty list still goes to
                        // showList.
                        if (response.getData() != null) {
                            view.showList(response.getData());
                        } else {
                            view.showError(response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // A network error only shows a toast; the view is not told, and
                        // isViewAttached is not checked on this path.
                        ToastUtil.showToast(s);
                    }
                });
    }
}
