package com.almetra.business.onecard.view;

import com.almetra.business.onecard.model.OneWeekSummaryListDetailBean;

/**
 * Receives one weekly summary: the bean on success, otherwise null and the error message.
 */
public interface OneWeekSummaryListDetailView {
    void showWeekSummaryDetail(boolean isSuccess, OneWeekSummaryListDetailBean bean, String msg);
}
