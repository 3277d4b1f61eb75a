/*
 * Callback delivering the integral mall main-page load outcome: a success flag, the bean and an
 * error message.
 */
package com.almetra.business.integralmall.view;

import com.almetra.business.integralmall.modle.IntegralMallMainBean;

public interface IntegralMallMainView {
    public void getIntegralMallMainResult(boolean isSuccess, IntegralMallMainBean bean, String errorMsg);
}
