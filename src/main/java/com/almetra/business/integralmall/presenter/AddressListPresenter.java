/*
 * Fetches a list of addresses from the mall service and hands it to an AddressListView. The
 * constructor stores the view and creates the service client. loadAddressList sends an empty
 * parameter map through HttpUtils.buildSignedBody. On success it reports true with the data and an
 * empty message; on error it reports false with null data and the server message.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.view.AddressListView;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class AddressListPresenter {

    private AddressListView view;

    private IntegralMallService service;

    public AddressListPresenter(AddressListView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void loadAddressList() {
        // Without a view there is nowhere to report, so no request is sent.
        if (view == null) return;

        TreeMap<String, String> map = new TreeMap<>();
        service.getAddressList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<List<AddressListBean>>>() {

            @Override
            public void onSuccess(BaseResponse<List<AddressListBean>> response) {
                // A null response on success leaves the view with no callback at all.
                if (response != null) {
                    view.getAddressList(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                view.getAddressList(false, null, message);
            }
        });
    }
}
