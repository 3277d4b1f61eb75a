/*
 * Callback delivering a commodity-detail load outcome: a success flag, the detail bean and an
 * error message.
 */
package com.almetra.business.integralmall.view;

import com.almetra.business.integralmall.modle.CommodityDetailBean;

public interface CommodityDetailView {

    public void getCommodityDetailByIdResult(boolean isSuccess, CommodityDetailBean bean, String errorMsg);
}
