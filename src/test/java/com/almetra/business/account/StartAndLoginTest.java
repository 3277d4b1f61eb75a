/*
 * Robolectric tests of the first start and the SMS-code login. Each test starts the app through
 * Host, walks from the guide screen to the login screen, and checks which activity comes next and
 * what AccountManager holds afterwards. Host supplies the launch, taps and waits, and also the
 * server whose sent codes the tests read back. openLogin is the shared prefix for flows that need
 * the login screen, and it expects the guide to show on launch.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.activity.GuideActivity;
import com.almetra.business.account.activity.LoginActivity;
import com.almetra.business.account.activity.LoginIdentityChoseActivity;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;
import com.almetra.widget.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    /**
     * Login mobile for these flows. The restart test expects relation id 1001 after logging in
     * with it, so the server's data ties that id to this number.
     */
    private static final String PARENT = "13800000001";

    @Test
    public void firstStartShowsTheGuideOnceThenTheLoginScreen() {
        Host.launch();
        Host.idle(1000);
        Activity guide = Host.follow();
        assertTrue(guide instanceof GuideActivity);
        Host.click(guide.findViewById(R.id.guide_skip));
        Activity login = Host.followNext();
        assertTrue(login instanceof LoginActivity);
        String screen = Host.screenText(login.getWindow().getDecorView());
        assertTrue(screen, screen.contains("获取验证码"));
        assertTrue(login.findViewById(R.id.edittext_login_phone) instanceof EditText);
        assertTrue(login.findViewById(R.id.textview_login).isShown());

        // Second launch in the same run: the guide was already skipped once, so this start must go
        // straight to the login screen, and the instanceof check fails if the guide shows again.
        Host.launch();
        Host.idle(1000);
        assertTrue(Host.followNext() instanceof LoginActivity);
    }

    @Test
    public void loginWithTheSmsCodeTheServerSent() {
        Activity login = openLogin();
        EditText phone = login.findViewById(R.id.edittext_login_phone);
        EditText code = login.findViewById(R.id.edittext_login_verification_code);
        phone.setText(PARENT);
        Host.click(login.findViewById(R.id.textview_login_get_verification_code));
        Host.waitUntil(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sent = Host.server().lastSmsCode(PARENT);

        // Picks a code that surely differs from the sent one: 111111 if the server sent 000000,
        // otherwise 000000. The refusal toast must appear before the real code is tried.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        TextView loginButton = login.findViewById(R.id.textview_login);
        Host.click(loginButton);
        Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The button must be clickable again before the second tap, or that tap would land while
        // the failed request still holds it.
        Host.waitUntil(loginButton::isClickable);

        code.setText(sent);
        Host.click(loginButton);
        Activity next = Host.followNext();
        assertTrue(next instanceof LoginIdentityChoseActivity);
        assertNotEquals("", AccountManager.getToken());
        assertEquals(PARENT, AccountManager.getLoginMobile());
    }

    @Test
    public void aLoggedInMemberStartsAgainStraightIntoTheMainScreen() throws Exception {
        Host.logIn(PARENT, false);
        // Logs in, restarts with freshProcess and launches again, then expects MainActivity with
        // relation id 1001, without passing the guide or the login screen.
        Host.freshProcess();
        Host.launch();
        Host.idle(1000);
        assertTrue(Host.followNext() instanceof MainActivity);
        assertEquals("1001", AccountManager.getRelationId());
    }

    /**
     * Launches, waits, skips the guide and returns the activity that follows, which the tests
     * expect to be LoginActivity.
     */
    private static Activity openLogin() {
        Host.launch();
        Host.idle(1000);
        Host.click(Host.follow().findViewById(R.id.guide_skip));
        return Host.followNext();
    }

    @Test
    public void loginInputChecksAndTheAgreement() {
        Activity login = openLogin();
        View getCode = login.findViewById(R.id.textview_login_get_verification_code);
        View loginButton = login.findViewById(R.id.textview_login);
        // A ten-digit number is refused by the get-code button. The login button stays disabled
        // until a code is typed, then refuses the short number, and with a valid number it answers
        // with the SMS-code message.
        Steps.type(login, R.id.edittext_login_phone, "1380000000");
        Steps.clickFor(getCode, "请输入正确手机号码");
        assertFalse(loginButton.isEnabled());
        Steps.type(login, R.id.edittext_login_verification_code, "123456");
        assertTrue(loginButton.isEnabled());
        Steps.clickFor(loginButton, "请输入正确手机号码");
        Steps.type(login, R.id.edittext_login_phone, PARENT);
        Steps.clickFor(loginButton, "请输入正确的短信验证码");
        // None of these refusals may start an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The first clickable span in the agreement tip must open CommonWebViewActivity with the
        // registration agreement path under the server's base URL.
        TextView agreement = login.findViewById(R.id.tv_agreement_tip);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Host.server().baseUrl() + "/fsc-mobile/pub/agreement/regist", page.getStringExtra(CommonWebViewActivity.KEY_URL));
    }
}
