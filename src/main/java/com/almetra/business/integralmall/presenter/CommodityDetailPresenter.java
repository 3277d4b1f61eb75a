/*
 * Loads one commodity's details by id and delivers them to a CommodityDetailView.
 * loadCommodityDetail puts the id into a sorted parameter map and builds the body with
 * HttpUtils.buildSignedBody. Through the callback it calls getCommodityDetailByIdResult with true,
 * the data and an empty message, or with false, null and the server message.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.CommodityDetailBean;
import com.almetra.business.integralmall.view.CommodityDetailView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class CommodityDetailPresenter {

    private CommodityDetailView view;

    private IntegralMallService service;

    public CommodityDetailPresenter(CommodityDetailView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void loadCommodityDetail(String id) {
        // No request goes out unless a view exists to receive the result.
        if (view == null) return;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        service.getCommodityDetail(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<CommodityDetailBean>>() {

            @Override
            public void onSuccess(BaseResponse<CommodityDetailBean> response) {
                // A null response ends here, so the view gets no result at all for that request.
                if (response == null) return;

                view.getCommodityDetailByIdResult(true, response.getData(), "");
            }

            @Override
            public void onError(int errorCode, String message) {
                view.getCommodityDetailByIdResult(false, null, message);
            }
        });
    }

}
