/*
 * Callback delivering an address-list load outcome: a success flag, the addresses and an error
 * message.
 */
package com.almetra.business.integralmall.view;

import com.almetra.business.integralmall.modle.AddressListBean;

import java.util.List;

public interface AddressListView {

    public void getAddressList(boolean isSuccess, List<AddressListBean> list, String errorMsg);
}
