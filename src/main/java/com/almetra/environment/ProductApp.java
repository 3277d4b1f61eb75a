/*
 * The production environment returns the fixed production base URL from UrlConstant.
 */
package com.almetra.environment;

/**
 * @description 生产环境
 */
public class ProductApp implements AppEnv {

    @Override
    public String getBaseUrl() {

        return UrlConstant.productUrl;
    }

}
