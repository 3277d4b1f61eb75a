package com.almetra.business.integralmall.modle;

import java.io.Serializable;

/**
 * 订单物流信息
 * 共用bean
 */

public class LogisticsInfoBean implements Serializable{
    /**
     * Returned by both the integral and the card-coupon logistics endpoints.
     */
    public String billNo;//订单id
    public String commodityType;//兑换物品所属类型
    public String expressCompany;//物流公司
    public String receiveName;//客户名称
    public String receiveMobile;//手机号
    public String receiveAddress;//地址
    public String emailAddress;
    public String status;//状态
    public String goodsType;//商品类型
}
