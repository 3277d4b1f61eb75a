/*
 * Serializable holder for an Alipay app payment result that exposes only its out_trade_no.
 */
package com.almetra.business.onecard.model;

import java.io.Serializable;

public class AliPayResultInfoBean implements Serializable {

    public AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public class AlipayTradeAppPayResponse {
        public String out_trade_no;
    }

}
