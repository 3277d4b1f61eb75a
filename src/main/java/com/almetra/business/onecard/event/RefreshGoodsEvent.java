/*
 * Event that names the one-card goods id to refresh; the field is mutable.
 */
package com.almetra.business.onecard.event;

/**
 * 刷新一卡通商品
 */
public class RefreshGoodsEvent {

    public String goodsId;

    public RefreshGoodsEvent(String goodsId) {
        this.goodsId = goodsId;
    }

}
