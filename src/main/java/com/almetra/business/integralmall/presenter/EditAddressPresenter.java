/*
 * Saves an address, given as an AddressListBean, through the mall service's edit call and tells an
 * EditAddressView whether it worked. saveAddress copies seven bean fields into a sorted map and
 * sends it via HttpUtils.buildSignedBody. On success it passes true with a fixed success text; on
 * error it passes false with the server message.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.view.EditAddressView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class EditAddressPresenter {

    private EditAddressView view;

    private IntegralMallService service;

    public EditAddressPresenter(EditAddressView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void saveAddress(AddressListBean bean) {
        // With no view or no bean there is nothing to report or send, so the call returns
        // silently.
        if (view == null || bean == null) return;

        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", bean.id);
        map.put("name", bean.name);
        map.put("mobile", bean.mobile);
        map.put("addressInfo", bean.addressInfo);
        map.put("provinceName", bean.provinceName);
        map.put("cityName", bean.cityName);
        map.put("defaultAddressFlag", bean.defaultAddressFlag);
        service.editAddress(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<String>>() {

            @Override
            public void onSuccess(BaseResponse<String> response) {
                // A null response produces no callback to the view.
                if (response != null) {
                    view.getEditAddress(true, "保存成功");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                view.getEditAddress(false, message);
            }
        });
    }
}
