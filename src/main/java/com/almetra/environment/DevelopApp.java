/*
 * The development environment returns the LAN address from UrlConstant.
 */
package com.almetra.environment;

/**
 * @description 开发环境
 */
public class DevelopApp implements AppEnv {

    @Override
    public String getBaseUrl() {
        return UrlConstant.lanUrl;
    }
}
