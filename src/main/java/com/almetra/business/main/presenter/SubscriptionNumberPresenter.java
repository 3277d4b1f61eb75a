/*
 * Loads one page of subscription numbers for a list view. loadList sends only the paging values as
 * a signed body, passes successful data to the attached view and turns failures into a toast.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.ScriptionNumberListBean;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.List;
import java.util.TreeMap;

public class SubscriptionNumberPresenter  extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private MainService apiService = ApiCreator.getInstance().createApi(MainService.class);

    @Override
    public void loadList(int currentPage, int rowsNumber) {
        // No keyword is sent, only paging, e.g. page 1 with 10 rows gives currentPage "1" and
        // rowsNumber "10".
        TreeMap<String,String> map=new TreeMap<>();
        map.put("currentPage",currentPage+"");
        map.put("rowsNumber",rowsNumber+"");
        apiService.getSubscriptionNumberList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<List<ScriptionNumberListBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<ScriptionNumberListBean>> result) {
                // Unlike the school list, null data is passed straight to showList and is not
                // turned into an error.
                if(result!=null && isViewAttached()) {
                    view.showList(result.getData());
                }
            }

            @Override
            public void onError(int errCode, String message) {
                // Failures only show a toast, even after the view detaches; showError is not
                // called.
                ToastUtil.showToast(message);
            }
        });
    }
}
