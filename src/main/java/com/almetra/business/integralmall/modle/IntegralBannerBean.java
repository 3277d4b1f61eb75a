/*
 * Serializable banner entry pairing an image URL with a scheme string.
 */
package com.almetra.business.integralmall.modle;

import java.io.Serializable;

/**
 * 兑换中心banner图
 */

public class IntegralBannerBean implements Serializable{
    public String bannerUrl;
    public String scheme;
}
