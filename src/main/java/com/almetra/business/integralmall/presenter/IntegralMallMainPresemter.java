/*
 * Requests the home page data from the mall service and passes it to an IntegralMallMainView.
 * loadMainData sends an empty parameter map built with HttpUtils.buildSignedBody. It then reports
 * true with the data and an empty message, or false with null and the server message.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.business.integralmall.view.IntegralMallMainView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class IntegralMallMainPresemter {

    private IntegralMallMainView view;

    private IntegralMallService service;

    public IntegralMallMainPresemter(IntegralMallMainView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void loadMainData() {
        TreeMap<String, String> map = new TreeMap<>();
        service.getHomePage(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<IntegralMallMainBean>>() {

            @Override
            public void onSuccess(BaseResponse<IntegralMallMainBean> response) {
                // Unlike the other presenters here, the request is sent even without a view; the
                // null check happens only when the result arrives.
                if (view != null) {
                    view.getIntegralMallMainResult(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (view != null) {
                    view.getIntegralMallMainResult(false, null, message);
                }
            }
        });
    }
}
