/*
 * Loads logistics information for an id from one of two endpoints and reports it to a
 * LogisticsInfoView. Call setLogisticsType before loadLogisticsInfo, because the type read at call
 * time picks the endpoint. Both endpoints return the same LogisticsInfoBean shape and share one
 * callback. That callback reports true with the data, or false with null and the server message.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.LogisticsInfoBean;
import com.almetra.business.integralmall.view.LogisticsInfoView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class LogisticsInfoPresenter {

    private LogisticsInfoView view;

    private IntegralMallService service;

    /**
     * Only "1" selects getIntegralLogisticsInfo. "2", null or any other value, including never
     * calling the setter, selects getCommodityLogisticsInfo.
     */
    private String logisticsType;

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public LogisticsInfoPresenter(LogisticsInfoView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void loadLogisticsInfo(String id) {
        // Without a view the method returns before building any request.
        if (view == null) return;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        // the logistics type selects which endpoint is queried
        ("1".equals(logisticsType) ? service.getIntegralLogisticsInfo(HttpUtils.buildSignedBody(map)) :
                service.getCommodityLogisticsInfo(HttpUtils.buildSignedBody(map)))
                .enqueue(new BaseCallback<BaseResponse<LogisticsInfoBean>>() {

            @Override
            public void onSuccess(BaseResponse<LogisticsInfoBean> response) {
                // A null response leaves the view without a result.
                if (response != null) {
                    view.getLogisticsInfoResult(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                view.getLogisticsInfoResult(false, null, message);
            }
        });
    }
}
