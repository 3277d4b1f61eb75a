/*
 * The pre-production environment returns UrlConstant.preProductUrl, which is defined as the LAN
 * address.
 */
package com.almetra.environment;

/**
 * @description 预生产环境
 */
public class PreProductApp implements AppEnv {

    @Override
    public String getBaseUrl() {
        return UrlConstant.preProductUrl;
    }
}
