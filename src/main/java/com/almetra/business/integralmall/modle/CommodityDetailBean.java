/*
 * Serializable commodity detail holding id, content and stock, all as strings.
 */
package com.almetra.business.integralmall.modle;

import java.io.Serializable;

public class CommodityDetailBean implements Serializable{
    public String id;//商品id
    public String content;//商品信息
    public String stock;
}
