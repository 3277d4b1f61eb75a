package com.almetra;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.base.http.OkHttpConfigImpl;
import com.almetra.environment.AppEnvProxy;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.utils.SPUtils;
import com.basic.framework.http.ApiCreator;

import java.lang.ref.WeakReference;

/**
 * The application: sets up the server environment, the HTTP client, the router and the IM client,
 * and tracks the activity in front.
 */
public class SchoolPlusApp extends Application {

    private static SchoolPlusApp instance;

    /** Whether this is a debuggable build; it enables the debug screen and router logs. */
    public static boolean debuggable;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static SchoolPlusApp getInstance() {
        return instance;
    }

    /**
     * The activity most recently resumed, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // The environment gives the base URL, which the HTTP client reads once in init.
        AppEnvProxy.getInstance().setEnvironment(debuggable
                ? environmentOf(SPUtils.getInt(this, AppEnvProxy.KEY_APP_ENV, -1))
                : AppEnvProxy.AppEnvironment.Product);
        ApiCreator.getInstance().init(new OkHttpConfigImpl());

        if (debuggable) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);

        HuanXinHelper.getInstance().init();
    }

    /**
     * The environment the debug screen stored: 2 sandbox, 4 product, otherwise develop.
     */
    private static AppEnvProxy.AppEnvironment environmentOf(int value) {
        for (AppEnvProxy.AppEnvironment environment : AppEnvProxy.AppEnvironment.values()) {
            if (environment.getValue() == value) {
                return environment;
            }
        }
        return AppEnvProxy.AppEnvironment.Develop;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity.clear();
            }
        }
    }
}
