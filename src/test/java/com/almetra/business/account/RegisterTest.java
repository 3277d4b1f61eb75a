/*
 * Tests registering a parent from the login screen and the screens after it: info confirm,
 * optional bank binding, relationship choice, feedback, and the form's checks. registerAndConfirm
 * fills the form, asks for an SMS code, reads that code back from the stub server with
 * lastSmsCode, submits, and returns the confirm screen once the class teacher's name has loaded.
 * Stored rows are then looked up by MOBILE, first the member id and from it the guardian row.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.activity.FeedBackActivity;
import com.almetra.business.account.activity.IdentitySelectorActivity;
import com.almetra.business.account.activity.InfoConfirmActivity;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.onecard.activity.BindBankActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.almetra.business.account.Steps.stored;
import static com.almetra.business.account.Steps.text;
import static com.almetra.business.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String MOBILE = "13600000007";


    /** Registers the parent of 陈小兵 from the login screen; returns the info confirm screen showing the class. */
    private static Activity registerAndConfirm(Activity login) {
        Host.click(login.findViewById(R.id.textview_login_register));
        Host.idle(0);
        type(login, R.id.edittext_register_phone, MOBILE);
        type(login, R.id.edittext_register_person, "陈小兵");
        type(login, R.id.edittext_register_certificate, "110101201503030033");
        Host.click(login.findViewById(R.id.textview_register_get_verification_code));
        Steps.waitForToast("短信验证码已发送");
        // Reading the issued code from the stub server keeps the test independent of how codes are
        // generated.
        type(login, R.id.edittext_register_verification_code, Host.server().lastSmsCode(MOBILE));
        Host.click(login.findViewById(R.id.textview_register));
        Activity confirm = Host.followNext();
        assertTrue(confirm instanceof InfoConfirmActivity);
        // The teacher name is waited for because the screen fills in asynchronously; school and
        // class are asserted only after it appears.
        Host.waitUntil(() -> "王丽".equals(text(confirm, R.id.tv_calssPerson)));
        assertEquals("阳光实验小学 三年级(1)班", text(confirm, R.id.tv_school) + " " + text(confirm, R.id.tv_calss));
        // Successful registration finishes the login screen.
        assertTrue(login.isFinishing());
        return confirm;
    }

    private static String guardian(String key) {
        return stored("guardians", "memberId", stored("members", "mobile", MOBILE, "id"), key);
    }

    @Test
    public void registerConfirmBindBankChooseRelationshipThenMain() {
        Activity confirm = registerAndConfirm(Steps.openLogin());
        Host.click(confirm.findViewById(R.id.btn_comfirm));
        Activity bank = Host.followNext();
        assertTrue(bank instanceof BindBankActivity);
        Host.click(bank.findViewById(R.id.bind_skip));
        Activity relation = Host.followNext();
        assertTrue(relation instanceof IdentitySelectorActivity);
        // Reached after registration, the relationship screen hides back entirely and keeps
        // confirm disabled until a relationship is picked.
        assertEquals(View.GONE, relation.findViewById(R.id.back).getVisibility());
        assertFalse(relation.findViewById(R.id.tv_identity_selector_over).isEnabled());
        Host.click(relation.findViewById(R.id.checkbox_father));
        Host.click(relation.findViewById(R.id.tv_identity_selector_over));
        assertTrue(Host.followNext() instanceof MainActivity);
        assertTrue(confirm.isFinishing());
        // The guardian row links the new member to the registered child with the chosen
        // relationship.
        assertEquals("1003 爸爸", guardian("studentId") + " " + guardian("relationship"));
    }

    @Test
    public void feedbackFromInfoConfirmIsStoredAndLeadsToMain() {
        Activity confirm = registerAndConfirm(Steps.openLogin());
        Host.click(confirm.findViewById(R.id.btn_question));
        Activity feedback = Host.followNext();
        assertTrue(feedback instanceof FeedBackActivity);
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        // Surrounding spaces are typed to check that the stored feedback is trimmed.
        type(feedback, R.id.myRespons_et, "  班级信息不对  ");
        Host.click(feedback.findViewById(R.id.btn_submit));
        assertTrue(Host.followNext() instanceof MainActivity);
        Steps.waitForToast("反馈已提交");
        // Submitting from this path opens MainActivity and finishes both the feedback and confirm
        // screens.
        assertTrue(feedback.isFinishing() && confirm.isFinishing());
        assertEquals("班级信息不对", stored("feedback", "memberId", stored("members", "mobile", MOBILE, "id"), "feedback"));
    }

    @Test
    public void aParentRegisteredAfterATeacherLoggedOutIsServedAsAParent() {
        // Logs in another seeded member, logs out from Mine through the confirm dialog, and then
        // registers on the login screen that follows; reaching the confirm screen with the child's
        // class shows the new member is treated as a parent.
        Activity main = Host.logIn("13800000002", true);
        Steps.tab(main, MainActivity.TAB_MINE);
        Host.click(main.findViewById(R.id.account_logout));
        Steps.answerDialog("您确定要退出吗？", "确定");
        registerAndConfirm(Host.followNext());
    }

    @Test
    public void registerInputChecksAndRefusals() {
        Activity login = Steps.openLogin();
        Host.click(login.findViewById(R.id.textview_login_register));
        Host.idle(0);
        TextView getCode = login.findViewById(R.id.textview_register_get_verification_code);
        View submit = login.findViewById(R.id.textview_register);
        type(login, R.id.edittext_register_phone, "13800000001");
        // A number that is already registered is refused when asking for a code, and the button
        // then offers to fetch again.
        Steps.clickFor(getCode, "该手机号已注册，请直接登录");
        Host.waitUntil(() -> "重新获取".equals(getCode.getText().toString()));

        // This phone has ten digits and does not start with 1, yet submit only needs all four
        // fields non-empty, even blank, as the next asserts show.
        type(login, R.id.edittext_register_phone, "2360000000");
        type(login, R.id.edittext_register_person, " ");
        type(login, R.id.edittext_register_certificate, "110101201503030099");
        assertFalse(submit.isEnabled());
        type(login, R.id.edittext_register_verification_code, " ");
        assertTrue(submit.isEnabled());
        // Each click reports the first failing check, in order: phone, student name, SMS code,
        // then the server's student lookup.
        Steps.clickFor(submit, "请输入正确手机号码");
        type(login, R.id.edittext_register_phone, MOBILE);
        Steps.clickFor(submit, "请输入学生姓名");
        type(login, R.id.edittext_register_person, "陈小兵");
        Steps.clickFor(submit, "请输入短信验证码");
        Steps.clickFor(getCode, "短信验证码已发送");
        type(login, R.id.edittext_register_verification_code, Host.server().lastSmsCode(MOBILE));
        // The certificate matches no student, so even with a valid code registration is refused.
        Steps.clickFor(submit, "未找到该学生，请核对学生姓名和身份证号");
        Host.waitUntil(submit::isClickable);
        // No member row exists for the number, so a refused registration saves nothing.
        assertNull(stored("members", "mobile", MOBILE, "id"));
    }
}
