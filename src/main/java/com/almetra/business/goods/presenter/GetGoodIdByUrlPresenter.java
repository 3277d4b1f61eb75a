/*
 * Sends a URL to the goods service and reports the goods data found for it back to a view through
 * one callback. The constructor stores the view and builds the service. requestGoodIdByUrl then
 * signs a one-entry parameter map and enqueues the call. Each response or error ends in
 * view.getGoodIdByUrl with a success flag, the data and a message.
 */
package com.almetra.business.goods.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.TextUtil;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.goods.api.GoodsService;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.goods.view.GetGoodIdByUrlView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

/**
 * 描述 ：资讯通过url获取商品信息
 */

public class GetGoodIdByUrlPresenter {

    private GetGoodIdByUrlView view;
    private GoodsService goodsService;

    public GetGoodIdByUrlPresenter(GetGoodIdByUrlView view) {
        this.view = view;
        goodsService = ApiCreator.getInstance().createApi(GoodsService.class);
    }

    public void requestGoodIdByUrl(String urlStr) {
        // A null view or an empty URL returns before any request is made, so the view gets no
        // callback at all in that case.
        if (view == null || TextUtil.isEmptyOrNull(urlStr)) {
            return;
        }

        TreeMap<String , String> requestMap = new TreeMap<>();
        requestMap.put("url", urlStr);
        goodsService.getGoodIdByUrl(HttpUtils.buildSignedBody(requestMap)).enqueue(new BaseCallback<BaseResponse<GoodsListResponse.Data>>() {
            @Override
            public void onSuccess(BaseResponse<GoodsListResponse.Data> baseResponse) {
                // A response that arrives but is null or not marked successful is reported as a
                // failure with a fixed message. On success the error text is the empty string.
                if (baseResponse != null && baseResponse.isSuccess()) {
                    view.getGoodIdByUrl(true, baseResponse.getData(), "");
                } else {
                    view.getGoodIdByUrl(false, null, "资讯通过url获取商品信息异常");
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Network and service errors pass their own message through unchanged.
                view.getGoodIdByUrl(false, null, msg);
            }
        });

    }
}
