/*
 * The sandbox environment returns UrlConstant.sandboxUrl, which is defined as the LAN address.
 */
package com.almetra.environment;

/**
 * @description 沙盒环境
 */
public class SandBoxApp implements AppEnv {

    @Override
    public String getBaseUrl() {
        return UrlConstant.sandboxUrl;
    }
}
