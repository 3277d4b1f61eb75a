/*
 * Hands out Retrofit service proxies, leaving the shared OkHttp client and Retrofit instance to
 * the OkHttpWrapper singleton. init must run before any create method. Until then every create
 * method returns null, as it also does for a null service class. The plain and base-url variants
 * reuse or derive from the shared Retrofit. The two progress variants copy the shared client,
 * append one interceptor that wraps request or response bodies in ProgressRequestBody or
 * ProgressResponseBody, and build a fresh Retrofit around it. setBaseUrl and clearCache pass
 * straight through to the wrapper.
 */
package com.basic.framework.http;

import com.basic.framework.http.config.IOkHttpConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * API创建
 */
public class ApiCreator {
    /**
     * Set by the first init call. It gates every create method and turns later init calls into
     * no-ops, so the first config stays in force.
     */
    private boolean initialized = false;

    /**
     * When the holder already holds an instance, as on a second construction, an
     * IllegalAccessException is created, caught and printed, and construction still completes.
     */
    private ApiCreator() {
        if (ApiCreatorHolder.instance != null) {
            try {
                throw new IllegalAccessException("非法反射构造函数");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取ApiCreator的实例
     *
     * @return 实例本身
     */
    public static ApiCreator getInstance() {
        // The JVM initializes the holder class on first access, so the single instance is created
        // lazily here without explicit locking.
        return ApiCreatorHolder.instance;
    }

    /**
     * 初始化
     *
     * @param config 配置文件
     */
    public void init(IOkHttpConfig config) {
        if (!initialized) {
            OkHttpWrapper.getInstance().init(config);
            initialized = true;
        }
    }

    /**
     * 创建API
     *
     * @param service API接口
     * @param <T>     接口类型
     * @return 接口实例对象
     */
    public <T> T createApi(Class<T> service) {
        if (service == null) {
            return null;
        }

        if (!initialized) {
            return null;
        }

        return OkHttpWrapper.getInstance().getRetrofit().create(service);
    }

    /**
     * 单独指定一个BaseUrl
     *
     * @param service API接口
     * @param baseUrl baseUrl
     * @param <T>     接口类型
     * @return 接口实例对象
     */
    public <T> T createApiWithBaseUrl(Class<T> service, String baseUrl) {
        if (service == null) {
            return null;
        }

        if (!initialized) {
            return null;
        }

        // A null or empty baseUrl yields the shared Retrofit itself. Otherwise this is a new
        // Retrofit with the same client and converters but the given base url.
        Retrofit retrofit = OkHttpWrapper.getInstance().retrofitForBaseUrl(baseUrl);

        return retrofit.create(service);
    }

    /**
     * 创建监听上传进度的API
     *
     * @param service  API接口
     * @param listener 监听器
     * @param <T>      接口类型
     * @return 接口实例对象
     */
    public <T> T createApiWithRequestListener(Class<T> service, ProgressRequestListener listener) {
        if (service == null) {
            return null;
        }

        if (!initialized) {
            return null;
        }

        // newBuilder keeps the shared base url and converter factories and only swaps the client
        // for the progress one, so each call builds a new client and a new Retrofit.
        Retrofit.Builder builder = OkHttpWrapper.getInstance().getRetrofit().newBuilder();
        Retrofit retrofit = builder.client(buildRequestListenerClient(listener)).build();

        return retrofit.create(service);
    }

    /**
     * 创建监听下载进度的API
     *
     * @param service  API接口
     * @param listener 监听器
     * @param <T>      接口类型
     * @return 接口实例对象
     */
    public <T> T createApiWithResponseListener(Class<T> service, ProgressResponseListener listener) {
        if (service == null) {
            return null;
        }

        if (!initialized) {
            return null;
        }

        Retrofit.Builder builder = OkHttpWrapper.getInstance().getRetrofit().newBuilder();
        Retrofit retrofit = builder.client(buildResponseListenerClient(listener)).build();

        return retrofit.create(service);
    }

    /**
     * 构建带回传进度的OkHttpClient
     *
     * @param listener 监听器
     * @return OkHttpClient实例
     */
    private OkHttpClient buildResponseListenerClient(final ProgressResponseListener listener) {
        // Copies the shared client's settings, including config interceptors and cache. The
        // progress interceptor is appended after them, so it wraps the body before the earlier
        // interceptors see the response.
        OkHttpClient.Builder builder = OkHttpWrapper.getInstance().getClient().newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response orginResponse = chain.proceed(chain.request());
                return orginResponse.newBuilder().body(new ProgressResponseBody(orginResponse.body(), listener)).build();
            }
        });

        return builder.build();
    }

    /**
     * 构建带上传进度的OkHttpClient
     *
     * @param listener 监听器
     * @return OkHttpClient实例
     */
    private OkHttpClient buildRequestListenerClient(final ProgressRequestListener listener) {
        OkHttpClient.Builder builder = OkHttpWrapper.getInstance().getClient().newBuilder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Requests without a body, such as GET, pass through unwrapped, so the listener
                // only hears about requests that upload something.
                if (request.body() == null) {
                    return chain.proceed(request);
                }

                // Rebuilding with the same method leaves the request otherwise unchanged; only the
                // body is swapped for the counting wrapper.
                Request newRequest = request.newBuilder()
                        .method(request.method(), new ProgressRequestBody(request.body(), listener)).build();
                return chain.proceed(newRequest);
            }
        });
        return builder.build();
    }

    /**
     * 设置BASEURL
     *
     * @param url baseUrl
     */
    public void setBaseUrl(String url) {
        OkHttpWrapper.getInstance().setBaseUrl(url);
    }

    /**
     * 清除缓存
     *
     * @return 成功返回true，清除失败返回false
     */
    public boolean clearCache() {
        return OkHttpWrapper.getInstance().clearCache();
    }

    private static final class ApiCreatorHolder {
        private static final ApiCreator instance = new ApiCreator();
    }
}
