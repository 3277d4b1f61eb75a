package com.almetra.business.integralmall.modle;

import java.io.Serializable;

/**
 * 积分订单Bean
 */

public class IntegralOrderBean implements Serializable {
    /**
     * One response combining commodity and receiver details. All of its fields are strings.
     */
    public String commodityName;//兑换物品名称
    public String integralAmount;//兑换物品所需要积分
    public String receiveMobile;//手机号
    public String addressInfo;//地址
    public String receiveName;//客户名称
    public String commodityId;//兑换物品编号
    public String commodityType;//兑换物品所属类型
    public String mainPicUrl;//图片地址
    public String stock;//库存
    public String cityName;//用户市
    public String provinceName;//用户省
}
