/*
 * Serializable holder for Alipay order info, with public fields and no behaviour of its own.
 */
package com.almetra.business.onecard.model;

import java.io.Serializable;

/**
 * 支付宝订单信息实体类
 */
public class AlipayOrderInfoBean implements Serializable {

    public String url;
    public String type;
    public String orderNo;
    public boolean status;

}
