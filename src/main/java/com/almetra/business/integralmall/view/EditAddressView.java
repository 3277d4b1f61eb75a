/*
 * Callback reporting an address-edit outcome: a success flag and an error message.
 */
package com.almetra.business.integralmall.view;

public interface EditAddressView {

    public void getEditAddress(boolean isSuccess, String errorMsg);
}
