package com.basic.framework.http.config;

import java.io.File;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.Interceptor;
import retrofit2.Converter;

/**
 * Settings for the shared OkHttp client and Retrofit instance. Timeouts are in seconds.
 */
public interface IOkHttpConfig {

    int getConnectTimeout();

    int getReadTimeout();

    int getWriteTimeout();

    List<Interceptor> getInterceptors();

    HostnameVerifier getHostnameVerifier();

    Cache getCache();

    String getBaseUrl();

    List<Converter.Factory> getConverterFactories();

    /**
     * The server certificate file to trust, or null for the system's default trust.
     */
    File getCertificateFile();
}
