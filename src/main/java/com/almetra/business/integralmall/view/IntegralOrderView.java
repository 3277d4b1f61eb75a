/*
 * Callback delivering an integral-order load outcome: a success flag, the order bean and an error
 * message.
 */
package com.almetra.business.integralmall.view;

import com.almetra.business.integralmall.modle.IntegralOrderBean;

public interface IntegralOrderView {
    public void getIntegralOrderResult(boolean isSuccess, IntegralOrderBean bean, String errorMsg);
}
