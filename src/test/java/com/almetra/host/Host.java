package com.almetra.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.fragment.IndexFragment;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.DebugUtils;
import com.basic.framework.http.ApiCreator;
import com.hyphenate.chat.EMCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, and the few steps tests take as a user:
 * start the launcher activity, let the main thread and the backend answer, follow the screen that
 * was opened, read what the screen shows.
 */
public final class Host {

    /** The system property that points the app at its backend (read by UrlConstant). */
    public static final String SERVER_SETTING = "school.server";

    /** Set when the setting names a stand-in that a sandbox of this JVM started. */
    private static final String HOSTED = "school.server.hosted";

    private static StubServer server;

    private Host() {
    }

    /**
     * Runs before SchoolPlusApp.onCreate: starts the backend stand-in on a free port unless the
     * setting already names one, puts the stand-in back to its seed, and registers the committed
     * route tables the way ARouter's build plugin registers them in a device build.
     */
    static void prepare() {
        try {
            // Each Robolectric sandbox (a test class with its own shadows has one) has its own app
            // classes, so it gets its own stand-in; a setting given on the command line is kept.
            if (server == null && (System.getProperty(SERVER_SETTING) == null || Boolean.getBoolean(HOSTED))) {
                server = StubServer.start(0);
                System.setProperty(HOSTED, "true");
            }
            if (server != null) {
                server.store().reset();
                System.setProperty(SERVER_SETTING, server.baseUrl());
            }
            EMCloud.reset();
            freshProcess();
            // A new process builds its own HTTP client; the previous test's calls stay on the old one.
            ReflectionHelpers.setField(ApiCreator.getInstance(), "initialized", false);
            ReflectionHelpers.setStaticField(Class.forName("com.basic.framework.http.OkHttpWrapper"), "instance", null);
            registerRoutes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The in-process backend stand-in, or null when the setting names another one. */
    public static StubServer server() {
        return server;
    }

    /** The app's static state as a new process has it (the JVM keeps it from the previous test). */
    public static void freshProcess() {
        for (String name : new String[]{"mid", "huanxinId", "huanxinPassword", "token", "userInfo", "userVipInfo",
                "pendingValue"}) {
            ReflectionHelpers.setStaticField(AccountManager.class, name, null);
        }
        ReflectionHelpers.setStaticField(AccountManager.class, "loginType", 0);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(AccountManager.class, "cachedValues")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(HuanXinUserManager.class, "userCache")).clear();
        IndexFragment.pageTag = "";
        ReflectionHelpers.setStaticField(DebugUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(DebugUtils.class, "clickCount", 0);
        // Each test's storage lies in another temporary directory.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Subscribers that the previous test's activities registered would still get events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static void registerRoutes() throws Exception {
        // A new Application per test: ARouter is initialised again with it, as in a new process.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher.ARouter"), "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
        // The tables the build plugin finds: every IRouteRoot, IProviderGroup and IInterceptorGroup.
        for (String table : new String[]{"ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
                "ARouter$$Root$$app", "ARouter$$Interceptors$$app"}) {
            ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.LogisticsCenter"),
                    "register", ReflectionHelpers.ClassParameter.from(String.class, "com.alibaba.android.arouter.routes." + table));
        }
    }

    // ---- a user's steps ----

    /** Starts the launcher activity as the launcher does. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity the intent names, with its extras parcelled as on a device. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent delivered = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            return Robolectric.buildActivity(type, delivered).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread's due work, then advances its clock by the given time, running what falls due. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Lets the main thread and the backend work until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The activity the app started last, created and resumed; null when none was started. */
    public static Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Opens the screen the app starts next and leaves it while the lock holds back the answers to its requests, then lets them arrive. */
    public static void leaveBeforeReplies(Object lock) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        synchronized (lock) {
            Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                    .setup().pause().stop().destroy();
        }
        Thread.sleep(500);
        idle(0);
    }

    /** Recreates the activity as a rotation does and returns the new instance. */
    public static Activity recreate(Activity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return controller.recreate().get();
    }

    /** Waits for the app to start an activity, then opens it. */
    public static Activity followNext() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /**
     * Logs in through the app's own screens as a member of the stand-in's seed (e.g. parent
     * 13800000001, teacher 13800000002): launcher, guide, login with the SMS code the stand-in sent,
     * identity, the first bound school or child. Returns the main screen.
     */
    public static Activity logIn(String mobile, boolean teacher) {
        launch();
        idle(1000);
        click(follow().findViewById(R.id.guide_skip));
        Activity login = followNext();
        ((EditText) login.findViewById(R.id.edittext_login_phone)).setText(mobile);
        click(login.findViewById(R.id.textview_login_get_verification_code));
        waitUntil(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.edittext_login_verification_code)).setText(server.lastSmsCode(mobile));
        click(login.findViewById(R.id.textview_login));
        Activity identity = followNext();
        click(identity.findViewById(teacher ? R.id.identity_teacher : R.id.identity_parent));
        click(identity.findViewById(R.id.textview_login));
        Activity bindings = followNext();
        ListView list = bindings.findViewById(R.id.lv_bindlist);
        shadowOf(list).populateItems();
        click(list.getChildAt(0).findViewById(R.id.tv_enter));
        return followNext();
    }

    /**
     * Clicks the view (the app's debounced listeners see a real click). A view that is not shown or
     * not enabled fails the test, as a user's tap would not reach it.
     */
    public static void click(View view) {
        if (!view.isShown() || !view.isEnabled()) {
            throw new AssertionError((view.isShown() ? "not enabled: " : "not shown: ") + view);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts and hints of the visible text views under the root, one per line. */
    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = ((EditText) view).getHint();
            }
            if (text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
