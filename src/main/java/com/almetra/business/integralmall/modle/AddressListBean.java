/*
 * Serializable address record; id starts as an empty string rather than null, while every other
 * field may stay null.
 */
package com.almetra.business.integralmall.modle;

import java.io.Serializable;

/**
 * 地址列表bean
 */

public class AddressListBean implements Serializable{
    public String id = "";
    public String name;
    public String defaultAddressFlag;//是否默认地址
    public String addressInfo;//详细地址（门牌号等，不包含省市区
    public String mobile;
    public String provinceName;
    public String cityName;
}
