/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

/**
 * The kit's settings: the app's profile provider, the notifier, and whether any of the app's
 * activities is in the foreground.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private boolean initialized;
    private Application application;
    private volatile int startedActivities;
    private final EaseNotifier notifier = new EaseNotifier();
    private EaseUserProfileProvider userProvider;
    private EaseAvatarOptions avatarOptions;

    /** Gives the user for a name; found is true when asked within the group groupId. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username, String groupId, boolean found, NickCallback callback);
    }

    /** Told when a profile that was not at hand has been loaded. */
    public interface NickCallback {
        void onGetUser(EaseUser user);
    }

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the application's activities. Returns true on the first call only; a later
     * call (a new Application in the same process) only moves the tracking to it.
     */
    public synchronized boolean init(Context context, EMOptions options) {
        Context appContext = context.getApplicationContext();
        Application app = (Application) (appContext != null ? appContext : context);
        if (app != application) {
            application = app;
            startedActivities = 0;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivities--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        boolean first = !initialized;
        initialized = true;
        return first;
    }

    /** The application given to init, or null before it. */
    public Context getContext() {
        return application;
    }

    /** Whether one of the app's activities is on screen. */
    public boolean hasForegroundActivies() {
        return startedActivities > 0;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        this.userProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
        this.avatarOptions = avatarOptions;
    }
}
