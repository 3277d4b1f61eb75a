/*
 * Declares one callback that hands an implementing view a success flag and a message.
 */
package com.almetra.business.im.view;

public interface AddAccountGroupDetailView {

    void onAddAccountResult(boolean isSuccess, String msg);
}
