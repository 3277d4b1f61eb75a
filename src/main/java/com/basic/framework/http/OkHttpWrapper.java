/*
 * Owns the single OkHttpClient and Retrofit built from an IOkHttpConfig. init stores the config,
 * builds the client, then builds the Retrofit, which needs that client as its call factory, so the
 * order matters. The client applies the config's cache, interceptors, certificate, hostname
 * verifier and timeouts, and always adds a body-level logging network interceptor. The Retrofit
 * builder is kept so setBaseUrl can rebuild the shared Retrofit, while retrofitForBaseUrl derives
 * a separate one without touching shared state.
 */
package com.basic.framework.http;

import android.text.TextUtils;

import com.basic.framework.http.config.IOkHttpConfig;
import com.basic.framework.http.logger.HttpLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkHttp包装类
 */
class OkHttpWrapper {
    /**
     * Created lazily by getInstance, with a second null check under the class lock.
     */
    private static OkHttpWrapper instance = null;
    /**
     * 配置文件
     */
    private IOkHttpConfig config;
    /**
     * 客户端
     */
    private OkHttpClient client;
    /**
     * 安卓Retrofit实例
     */
    private Retrofit retrofit;
    /**
     * 构造者的实例
     */
    private Retrofit.Builder retrofitBuilder;

    private OkHttpWrapper() {

    }

    static OkHttpWrapper getInstance() {
        if (instance == null) {
            synchronized (OkHttpWrapper.class) {
                if (instance == null) {
                    instance = new OkHttpWrapper();
                }
            }
        }

        return instance;
    }

    /**
     * Each call replaces the config, client and Retrofit. ApiCreator.init calls it at most once.
     */
    void init(IOkHttpConfig config) {
        this.config = config;
        buildClient();
        buildRetrofit();
    }

    /**
     * 构建OkHttp的客户端
     */
    private void buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        if (null != config.getCache()) {
            builder.cache(config.getCache());
        }

        // Application interceptors are added in the config's order, so the first one in the
        // collection runs first on each call.
        if (!isNullOrEmpty(config.getInterceptors())) {
            for (Interceptor interceptor : config.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }

        // A non-null file from getCertificateFile() is read as a certificate. With null, the client
        // keeps the platform's default trust.
        if (null != config.getCertificateFile()) {
            this.applySslCertificate(builder, config.getCertificateFile());
        }

        if (null != config.getHostnameVerifier()) {
            builder.hostnameVerifier(config.getHostnameVerifier());
        }

        // Timeouts are in seconds. Zero or negative values leave OkHttp's default for that
        // timeout.
        if (config.getConnectTimeout() > 0) {
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS);
        }

        if (config.getReadTimeout() > 0) {
            builder.readTimeout(config.getReadTimeout(), TimeUnit.SECONDS);
        }

        if (config.getWriteTimeout() > 0) {
            builder.writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS);
        }

        // Added last as a network interceptor, the logger sees each request and response as sent
        // over the wire, including redirects and headers OkHttp adds, and logs full bodies through
        // HttpLogger.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addNetworkInterceptor(interceptor);
        client = builder.build();
    }

    /**
     * 应用SSL证书
     *
     * @param builder OkHttp客户端构建者
     * @param file    证书文件
     */
    private void applySslCertificate(OkHttpClient.Builder builder, File file) {
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;

        InputStream inputStream = null;
        try {
            // Trust is built from a fresh in-memory key store that holds only this one certificate
            // under the alias ca. A server is then accepted only when its chain leads to that
            // certificate.
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            inputStream = new BufferedInputStream(new FileInputStream(file));
            Certificate certificate = certificateFactory.generateCertificate(inputStream);

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty key store instead of
            // reading one.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", certificate);

            String trustManagerAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(trustManagerAlgorithm);
            trustManagerFactory.init(keyStore);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // An IllegalStateException thrown here is not among the caught types, so it propagates
            // out of init.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            trustManager = (X509TrustManager) trustManagers[0];

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The factory and the trust manager are set together, since OkHttp takes the matching
        // trust manager along with the socket factory.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
    }

    /**
     * 构建Retrofit
     */
    private void buildRetrofit() {
        retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.callFactory(client).baseUrl(config.getBaseUrl());
        // Config converter factories are registered in order, and Retrofit uses the first one that
        // accepts a type. Gson is added only when the config supplies none.
        if (!isNullOrEmpty(config.getConverterFactories())) {
            for (Converter.Factory factory : config.getConverterFactories()) {
                retrofitBuilder.addConverterFactory(factory);
            }
        } else {
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        }

        retrofit = retrofitBuilder.build();
    }

    OkHttpClient getClient() {
        return client;
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * A null or empty url returns the shared instance. Otherwise newBuilder copies the client and
     * converters into a separate Retrofit, leaving the shared one and retrofitBuilder unchanged.
     */
    public Retrofit retrofitForBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            return retrofit.newBuilder().baseUrl(baseUrl).build();
        }

        return retrofit;
    }

    /**
     * Returns the live builder that setBaseUrl rebuilds from, so changes made through it show up
     * in the next rebuild.
     */
    public Retrofit.Builder getRetrofitBuilder() {
        return retrofitBuilder;
    }

    private <T> boolean isNullOrEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 清除缓存
     *
     * @return 成功为true，失败为false
     */
    public boolean clearCache() {
        // No cache, or an IOException from the cache call, maps to false.
        if (null == config.getCache()) {
            return false;
        }
        try {
            config.getCache().evictAll();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 设置BASEURL
     *
     * @param url baseUrl
     */
    public void setBaseUrl(String url) {
        // Null or empty urls are ignored. Retrofit.Builder.baseUrl changes the stored builder in
        // place, and the rebuild replaces the shared Retrofit, so later createApi calls use the
        // new url while proxies made earlier keep the old one.
        if (!TextUtils.isEmpty(url)) {
            retrofitBuilder = retrofitBuilder.baseUrl(url);
            retrofit = retrofitBuilder.build();
        }
    }
}
