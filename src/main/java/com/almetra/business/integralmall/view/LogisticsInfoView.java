/*
 * Callback delivering a logistics-info load outcome: a success flag, the logistics bean and an
 * error message.
 */
package com.almetra.business.integralmall.view;

import com.almetra.business.integralmall.modle.LogisticsInfoBean;

public interface LogisticsInfoView {

    public void getLogisticsInfoResult(boolean isSuccess, LogisticsInfoBean bean, String errorMsg);
}
