package com.almetra.business.account;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.activity.GuideActivity;
import com.almetra.business.account.activity.LoginActivity;
import com.almetra.business.account.activity.LoginIdentityChoseActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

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

        code.setText(sent.equals("000000") ? "111111" : "000000");
        TextView loginButton = login.findViewById(R.id.textview_login);
        Host.click(loginButton);
        Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitUntil(loginButton::isClickable);

        code.setText(sent);
        Host.click(loginButton);
        Activity next = Host.followNext();
        assertTrue(next instanceof LoginIdentityChoseActivity);
        assertNotEquals("", AccountManager.getToken());
        assertEquals(PARENT, AccountManager.getLoginMobile());
    }

    private static Activity openLogin() {
        Host.launch();
        Host.idle(1000);
        Host.click(Host.follow().findViewById(R.id.guide_skip));
        return Host.followNext();
    }
}
