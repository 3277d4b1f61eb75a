/*
 * Tests of session handling: logging out from the identity chooser, being forced out when the same
 * member logs in elsewhere, routes that need a login, the hidden environment switch on the login
 * title, and the chooser's guards. Tests drive screens through Host and Steps and check
 * AccountManager and the intents the application starts.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.activity.AssociateStudentAc;
import com.almetra.business.account.activity.DebugActivity;
import com.almetra.business.account.activity.LoginActivity;
import com.almetra.business.account.activity.LoginIdentityChoseActivity;
import com.almetra.environment.AppEnvProxy;
import com.almetra.environment.UrlConstant;
import com.almetra.host.Host;
import com.almetra.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {


    @Test
    public void exitFromTheIdentityChooserLogsOut() {
        Activity identity = Steps.logInToIdentity("13800000001");
        Host.click(identity.findViewById(R.id.tv_exitLogin));
        Steps.answerDialog("您确定要退出吗？", "确定");
        assertTrue(Host.followNext() instanceof LoginActivity);
        // Concatenating shows both token and member id are empty; a null in either would appear as
        // the text null.
        assertEquals("", AccountManager.getToken() + AccountManager.getMid());
    }

    @Test
    public void aSecondLoginElsewhereKicksTheAppOutToTheLoginScreen() {
        Activity main = Host.logIn("13800000001", false);
        Store store = Host.server().store();
        synchronized (store) {
            // A new login for m1 made directly on the store counts as another client's login;
            // opening the Mine tab afterwards brings up the dialog.
            store.login(store.get("members", "m1"));
        }
        Steps.tab(main, MainActivity.TAB_MINE);
        // The dialog cannot be cancelled, so confirming it is the only way on.
        assertFalse(shadowOf(Steps.waitForDialog("您的账号已在其他客户端登录")).isCancelable());
        Steps.answerDialog("您的账号已在其他客户端登录", "确定");
        assertTrue(Host.followNext() instanceof LoginActivity);
        assertFalse(AccountManager.isLoggedIn());
        assertEquals("", AccountManager.getToken());
    }

    @Test
    public void notLoggedInGuardedRoutesEndAtTheIdentityChooser() {
        Steps.openLogin();
        RouterManager.openGuardianList();
        // Without a session, the guardian list route ends at the identity chooser, while the
        // associate student route opens its own screen.
        assertTrue(Host.followNext() instanceof LoginIdentityChoseActivity);
        RouterManager.openAssociateStudent();
        assertTrue(Host.followNext() instanceof AssociateStudentAc);
    }

    @Test
    public void eightQuickTapsOnTheLoginTitleSwitchTheEnvironmentForTheNextStart() {
        Activity login = Steps.openLogin();
        // Seven taps start nothing; only the eighth opens DebugActivity, which is then built by
        // hand from the captured intent.
        for (int i = 0; i < 7; i++) {
            Host.click(login.findViewById(R.id.login_title));
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        Host.click(login.findViewById(R.id.login_title));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class, next).setup();
        Host.click(debug.get().findViewById(R.id.product));
        // The debug screen is destroyed before the stored environment value is read.
        debug.pause().stop().destroy();
        assertEquals(AppEnvProxy.AppEnvironment.Product.getValue(), SPUtils.getInt(login, AppEnvProxy.KEY_APP_ENV, -1));

        try {
            // Clearing the private initialized flag and rerunning the application's onCreate makes
            // the environment load again from storage, which the base URL check confirms.
            ReflectionHelpers.setField(AppEnvProxy.getInstance(), "initialized", false);
            RuntimeEnvironment.getApplication().onCreate();
            assertEquals(UrlConstant.productUrl, AppEnvProxy.getInstance().getBaseUrl());
        } finally {
            // Resetting and switching back to the develop environment in finally lets later tests
            // start from it even when the check fails.
            ReflectionHelpers.setField(AppEnvProxy.getInstance(), "initialized", false);
            AppEnvProxy.getInstance().setEnvironment(AppEnvProxy.AppEnvironment.Develop);
        }
    }

    @Test
    public void theIdentityChooserNeedsAChoiceAndTouristsGoNowhere() throws InterruptedException {
        Activity identity = Steps.logInToIdentity("13800000001");
        TextView next = identity.findViewById(R.id.textview_login);
        // Tapping next before choosing an identity only shows a toast.
        Steps.clickFor(next, "请先选择身份");
        Host.click(identity.findViewById(R.id.identity_tourist));
        // Choosing tourist replaces the next button's text with a notice.
        assertEquals("游客身份，敬请期待", next.getText().toString());
        Thread.sleep(1100);
        Host.click(next);
        Host.idle(500);
        // The tap after the pause starts no activity and the member stays logged out, so the
        // tourist identity leads nowhere.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(AccountManager.isLoggedIn());
    }
}
