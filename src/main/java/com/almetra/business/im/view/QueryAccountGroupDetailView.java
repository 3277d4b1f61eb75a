/*
 * Callback for a group-account detail query: a success flag plus the returned list of
 * AccountGroupDetailBean.
 */
package com.almetra.business.im.view;

import com.almetra.business.im.model.AccountGroupDetailBean;

import java.util.List;

public interface QueryAccountGroupDetailView {
    void onGroupDetailResult(boolean result, List<AccountGroupDetailBean> data);
}
