package com.almetra.environment;

/**
 * @description 用于存放环境对应的地址
 */
public class UrlConstant {
    // 局域网
    public final static String lanUrl = "http://192.168.31.93:8082";
    // 沙盒环境
    public static final String sandboxUrl = "http://192.168.31.93:8082";
    // 预生产地址
    public final static String preProductUrl = "http://192.168.31.93:8082";
    // 生产地址
    public final static String productUrl = "https://app.schoolservice.example";

}
