package com.almetra.environment;

/**
 * @description 用于存放环境对应的地址
 */
public class UrlConstant {
    // 局域网: the backend on this machine; the system property "school.server" sets its address
    public final static String lanUrl = System.getProperty("school.server", "http://127.0.0.1:8080");
    // 沙盒环境
    public static final String sandboxUrl = lanUrl;
    // 预生产地址
    public final static String preProductUrl = lanUrl;
    // 生产地址
    public final static String productUrl = "https://app.schoolservice.example";

}
