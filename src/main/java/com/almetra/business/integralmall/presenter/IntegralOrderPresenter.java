/*
 * Submits an order for one commodity and delivers the returned order data to an IntegralOrderView.
 * loadOrder puts the commodity id into a sorted map and sends the body built by
 * HttpUtils.buildSignedBody through submitIntegralOrder. It reports true with the data and an
 * empty message, or false with null and the server message.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.IntegralOrderBean;
import com.almetra.business.integralmall.view.IntegralOrderView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class IntegralOrderPresenter {

    private IntegralOrderView view;

    private IntegralMallService service;

    public IntegralOrderPresenter(IntegralOrderView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void loadOrder(String commodityId) {
        // No request goes out without a view to receive the result.
        if (view == null) return;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("commodityId", commodityId);
        service.submitIntegralOrder(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<IntegralOrderBean>>() {

            @Override
            public void onSuccess(BaseResponse<IntegralOrderBean> response) {
                // A null response ends the callback without notifying the view.
                if (response != null) {
                    view.getIntegralOrderResult(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                view.getIntegralOrderResult(false, null, message);
            }
        });
    }
}
