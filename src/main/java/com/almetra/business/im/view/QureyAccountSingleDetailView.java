/*
 * Callback for a single-account detail query: a success flag plus one AccountSingleDetailBean.
 */
package com.almetra.business.im.view;

import com.almetra.business.im.model.AccountSingleDetailBean;

public interface QureyAccountSingleDetailView {
    void onSingleDetailResult(boolean result, AccountSingleDetailBean data);
}
