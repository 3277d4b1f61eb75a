package com.almetra.business.onecard.presenter;

import android.app.Activity;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.model.OneWeekSummaryListDetailBean;
import com.almetra.business.onecard.view.OneWeekSummaryListDetailView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

/**
 * Loads one weekly summary for its screen. The screen is not attached through BasePresenter, so an
 * answer that comes after an Activity screen has finished is dropped.
 */
public class OneWeekSummaryListDetailPresenter {

    private OneWeekSummaryListDetailView view;
    private OneCardService oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);

    public OneWeekSummaryListDetailPresenter(OneWeekSummaryListDetailView view) {
        this.view = view;
    }

    public void loadDetail(String id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", id);
        oneCardService.getWeekSummaryDetail(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<OneWeekSummaryListDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<OneWeekSummaryListDetailBean> response) {
                        if (isViewAlive()) {
                            if (response.getData() != null) {
                                view.showWeekSummaryDetail(true, response.getData(), "");
                            } else {
                                view.showWeekSummaryDetail(false, null, response.getErrorMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAlive()) {
                            view.showWeekSummaryDetail(false, null, msg);
                        }
                    }
                });
    }

    private boolean isViewAlive() {
        return !(view instanceof Activity) || !((Activity) view).isFinishing();
    }
}
