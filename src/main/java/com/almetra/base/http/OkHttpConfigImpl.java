/*
 * Supplies the settings an IOkHttpConfig consumer builds its HTTP client from: 60 for each
 * timeout, an empty interceptor list, one Gson converter, a disk cache and the base URL. The
 * constructor fills the interceptor, cache and converter fields once. Each getter then returns
 * those same objects, so the returned lists are the fields themselves.
 */
package com.almetra.base.http;

import com.basic.framework.http.config.IOkHttpConfig;
import com.almetra.SchoolPlusApp;
import com.almetra.environment.AppEnvProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkHttpConfig实现,在这里配置okhttp的各项参数,实现自己okhttp配置
 */
public class OkHttpConfigImpl implements IOkHttpConfig {

    private static final String CACHE_DIR_NAME = "/okhttp";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes of disk cache.
     */
    private static final int CACHE_MAX_SIZE = 5 * 1024 * 1024;

    private Cache mCache;
    private List<Converter.Factory> converterFactories;
    private List<Interceptor> interceptors;

    public OkHttpConfigImpl() {
        initInterceptors();
        initCache();
        initConverterFactories();
    }

    private void initInterceptors() {
        interceptors = new ArrayList<>();
    }

    /**
     * mCache stays null when there is no root path, or when the okhttp folder neither exists nor
     * can be created.
     */
    private void initCache() {
        String cacheDir = getCacheRootPath();
        if (cacheDir != null) {
            File file = new File(cacheDir + CACHE_DIR_NAME);
            if (file.exists() || file.mkdirs()) {
                mCache = new Cache(file, CACHE_MAX_SIZE);
            }
        }
    }

    /**
     * Prefers the app's internal files directory and falls back to its cache directory when that
     * is null or absent; returns null only when both are unavailable.
     */
    private String getCacheRootPath() {
        File path = SchoolPlusApp.getInstance().getFilesDir();
        if (path == null || !path.exists()) {
            path = SchoolPlusApp.getInstance().getCacheDir();
        }
        return path != null ? path.getPath() : null;
    }

    private void initConverterFactories() {
        converterFactories = new ArrayList<>();
        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        converterFactories.add(gsonConverterFactory);
    }

    @Override
    public int getConnectTimeout() {
        return 60;
    }

    @Override
    public int getReadTimeout() {
        return 60;
    }

    @Override
    public int getWriteTimeout() {
        return 60;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return null;
    }

    @Override
    public Cache getCache() {
        return mCache;
    }

    /**
     * Read on every call rather than stored, so it follows whatever environment AppEnvProxy
     * reports at that moment.
     */
    @Override
    public String getBaseUrl() {
        return AppEnvProxy.getInstance().getBaseUrl();
    }

    @Override
    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    @Override
    public File getCertificateFile() {
        return null;
    }
}
