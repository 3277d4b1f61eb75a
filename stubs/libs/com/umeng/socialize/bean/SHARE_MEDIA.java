/*
 * Stand-in for Umeng share (com.umeng.socialize): this project's own code, written from the
 * app's calls, not the vendor's library. No share platform is available through it.
 */
package com.umeng.socialize.bean;

/**
 * The share targets the app offers: WeChat friends and WeChat moments.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
