/*
 * A singleton that picks an AppEnv implementation from an enum value and forwards getBaseUrl to
 * it. setEnvironment must be called before getBaseUrl, because appEnv stays null until then. The
 * flag written by the first call makes later calls change nothing.
 */
package com.almetra.environment;

/**
 * @description 应用环境代理，按设置的环境提供对应地址
 */
public final class AppEnvProxy implements AppEnv {
    // 环境枚举
    public enum AppEnvironment {
        Product(4),//生产
        PreProduct(3),//预生产
        Sandbox(2),//沙盒
        Develop(1);//开发
        private int value;

        AppEnvironment(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final class AppEnvProxyHolder {
        /**
         * The holder class delays creating the instance until getInstance first touches it, and
         * class initialization creates it exactly once.
         */
        private static final AppEnvProxy instance = new AppEnvProxy();
    }

    public static final String KEY_APP_ENV = "key_im_app_env";
    private AppEnv appEnv;

    private AppEnvProxy() {
        // The instance is non-null only when the constructor runs after the holder has been
        // initialized, for example through reflection. The exception is then caught and printed
        // here, not rethrown.
        if (AppEnvProxyHolder.instance != null) {
            try {
                throw new IllegalAccessException("非法反射构造函数");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public static AppEnvProxy getInstance() {
        return AppEnvProxyHolder.instance;
    }

    private boolean initialized;

    // 设置环境参数，只在第一次调用时生效
    public final void setEnvironment(AppEnvironment environment) {
        if (!initialized) {
            // A null environment throws at this switch, before initialized is set.
            switch (environment) {
                case Product:
                    appEnv = new ProductApp();
                    break;
                case PreProduct:
                    appEnv = new PreProductApp();
                    break;
                case Sandbox:
                    appEnv = new SandBoxApp();
                    break;
                case Develop:
                    appEnv = new DevelopApp();
                    break;
                default:
                    appEnv = new ProductApp();
                    break;
            }
            initialized = true;
        }
    }

    @Override
    public String getBaseUrl() {
        // This forwards to whichever implementation the first setEnvironment call chose.
        return appEnv.getBaseUrl();
    }

}
