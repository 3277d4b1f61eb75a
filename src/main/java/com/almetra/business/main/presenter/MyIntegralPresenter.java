/*
 * Loads one page of IntegralListBean entries from AccountService and shows them in a
 * BaseListContract.View. Only the page index and page size are sent, both as strings, through
 * HttpUtils.buildSignedBody. Callbacks reach the view only while it is attached.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.IntegralListBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class MyIntegralPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    /**
     * Created when the presenter is constructed and reused for every page request.
     */
    private AccountService accountService = ApiCreator.getInstance().createApi(AccountService.class);

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        TreeMap<String, String> treeMap = new TreeMap<>();//创建集合参数
        // Decimal strings, so page 1 with 10 rows sends "1" and "10".
        treeMap.put("currentPage", String.valueOf(currentPage));
        treeMap.put("rowsNumber", String.valueOf(rowsNumber));
        accountService.getIntegralList(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse<List<IntegralListBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IntegralListBean>> bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Unlike the other list presenters, null data is not checked and goes to
                        // showList unchanged.
                        view.showList(bean.getData());
                    }

                    @Override
                    public void onError(int i, String s) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only the error message is shown; the code is ignored.
                        view.showError(s);
                    }
                });
    }
}
