/*
 * One exchange record; points amounts and times are kept as strings, so callers parse them before
 * computing.
 */
package com.almetra.business.integralmall.modle;

import java.io.Serializable;

public class ExchangeListBean implements Serializable{
    public String id;//ID
    public String orderId;//订单id
    public String commodityName;//兑换物品名称
    public String mainPicUrl;//图片地址
    public String integralAmount;//兑换物品所需要积分
    public String createTime;//兑换时间
}
