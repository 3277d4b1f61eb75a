package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.model.OneWeekSummaryListDetailBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

/**
 * Loads the weekly card summaries one page at a time.
 */
public class OneWeekSummaryListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private OneCardService oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void loadList(int page, int pageSize) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("currentPage", String.valueOf(page));
        params.put("rowsNumber", String.valueOf(pageSize));
        oneCardService.listWeekSummaries(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<List<OneWeekSummaryListDetailBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<OneWeekSummaryListDetailBean>> response) {
                        if (isViewAttached()) {
                            view.showList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            view.showError(msg);
                        }
                    }
                });
    }
}
