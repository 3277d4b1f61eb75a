/*
 * The contract for one server environment, which supplies its base URL.
 */
package com.almetra.environment;

public interface AppEnv {
    String getBaseUrl();
}
