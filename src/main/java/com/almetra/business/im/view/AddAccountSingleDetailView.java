/*
 * Callback that the parent, search and teacher chat rows implement to receive a success flag and a
 * message.
 */
package com.almetra.business.im.view;

public interface AddAccountSingleDetailView {

    void onAddAccountResult(boolean isSuccess, String msg);
}
