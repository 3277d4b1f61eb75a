/*
 * Submits an exchange request for a commodity and reports the outcome to an IntegralExchangeView.
 * exchangeIntegral copies eight Bundle string values into a sorted parameter map under the same
 * keys, trims the amount, builds the body with HttpUtils.buildSignedBody and sends it. Success
 * passes true with a fixed text; error passes false with the server message.
 */
package com.almetra.business.integralmall.presenter;

import android.os.Bundle;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.view.IntegralExchangeView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class IntegralExchangePresenter {

    private IntegralExchangeView view;

    private IntegralMallService service;

    public IntegralExchangePresenter(IntegralExchangeView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void exchangeIntegral(Bundle bundle) {
        // Both the view and the Bundle are required; if either is null nothing is sent.
        if (view == null || bundle == null) return;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("mailboxAddress", bundle.getString("mailboxAddress"));
        map.put("receiveName", bundle.getString("receiveName"));
        map.put("receiveMobile", bundle.getString("receiveMobile"));
        map.put("province", bundle.getString("province"));
        map.put("city", bundle.getString("city"));
        map.put("receiveAddress", bundle.getString("receiveAddress"));
        map.put("commodityId", bundle.getString("commodityId"));
        // For example "1500.75" is sent as "1500", while "1500" passes through unchanged.
        String amount = bundle.getString("integralAmount");
        // only the integer part of the amount is sent
        map.put("integralAmount", amount.contains(".") ? amount.substring(0, amount.indexOf(".")) : amount);
        service.exchangeCommodity(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<String>>() {

            @Override
            public void onSuccess(BaseResponse<String> response) {
                // A null response skips the callback, so the view hears nothing.
                if (response != null) {
                    view.getIntegralExchangeResult(true, "兑换成功");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // The server message is passed through as the failure text.
                view.getIntegralExchangeResult(false, message);
            }
        });
    }
}
