package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.contract.InformationDetailContract;
import com.almetra.business.main.model.InfoDetailResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

/**
 * Loads one news item by id.
 */
public class InformationDetailPresenter extends AbsPresenter<InformationDetailContract.View> implements InformationDetailContract.Presenter {

    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);

    @Override
    public void loadDetail(String id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", id);
        mainService.getInfoDetail(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<InfoDetailResponse>() {
            @Override
            public void onSuccess(InfoDetailResponse response) {
                if (isViewAttached()) {
                    view.showDetail(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    view.showError(errorMsg);
                }
            }
        });
    }
}
