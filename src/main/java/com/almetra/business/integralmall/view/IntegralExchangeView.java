/*
 * Callback reporting an integral-exchange outcome: a success flag and an error message.
 */
package com.almetra.business.integralmall.view;

public interface IntegralExchangeView {

    public void getIntegralExchangeResult(boolean isSuccess, String errorMsg);
}
