/*
 * Tests of the teacher identity: logging in, choosing the teacher role, and joining a school
 * either directly or after the school's reserved-phone check. joinSchool3 brings any member to the
 * join screen with 青山外国语学校 picked, whichever screen the teacher choice leads to. code requests and
 * types the SMS code for the reserved number. The tests then check the screen's fields and
 * refusals, and read the member and teacher rows back with Steps.stored to see who got linked and
 * which reserved mobile was kept.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.activity.AssociateSchoolAc;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.almetra.business.account.Steps.stored;
import static com.almetra.business.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    /**
     * Text of the confirmation dialog after a reserved-phone join. It offers to change the
     * school's reserved mobile to 138 0000 0002, the login mobile those tests use.
     */
    private static final String RESERVED = "是否将您在学校的预留手机号改为138 0000 0002?";


    /** The teacher's join screen for 青山外国语学校, opened the way the member's bindings lead there. */
    private static Activity joinSchool3(String mobile) {
        // A member with bindings lands on a list ending in an add-school row, while one without
        // lands on AssociateSchoolAc, so only the first case needs the extra tap.
        Activity next = Steps.choose(Steps.logInToIdentity(mobile), R.id.identity_teacher);
        if (!(next instanceof AssociateSchoolAc)) {
            ListView list = next.findViewById(R.id.lv_bindlist);
            shadowOf(list).populateItems();
            // The add row is taken as the last laid-out child and its label is checked, so a
            // different last row fails here and not later.
            TextView add = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tv_addSchoolAndStudent);
            assertEquals("新增学校", add.getText().toString());
            Host.click(add);
            next = Host.followNext();
        }
        Activity join = next;
        // The private schoolList field being set through reflection is the only sign used that the
        // join screen has loaded its schools.
        Host.waitUntil(() -> ReflectionHelpers.getField(join, "schoolList") != null);
        Steps.pickSchool(join, R.id.tv_addAassociateSchool, null, "青山外国语学校");
        return join;
    }

    /** Asks for the reserved phone's code and types it. */
    private static void code(Activity join) {
        // 13700000004 is the number the school reserved for teacher 104. Logging in with it hides
        // the phone row in aNewTeacherJoinsTheSchoolThatReservedItsMobile.
        type(join, R.id.edittext_associate_phone, "13700000004");
        Host.click(join.findViewById(R.id.textview_associate_get_verification_code));
        Steps.waitForToast("已发至预留手机，请注意查收");
        type(join, R.id.edittext_associate_verification_code, Host.server().lastSmsCode("13700000004"));
    }

    @Test
    public void aBoundTeacherEntersWithItsSchoolAndItsSignedRequestsCarryTheTeacherRole() {
        ListView list = Steps.choose(Steps.logInToIdentity("13800000002"), R.id.identity_teacher).findViewById(R.id.lv_bindlist);
        shadowOf(list).populateItems();
        // screenText puts each text on its own line: here the school name, the enter button and
        // the add-school label.
        assertEquals("阳光实验小学\n进入\n新增学校\n", Host.screenText(list.getChildAt(0)));
        Host.click(list.getChildAt(0).findViewById(R.id.tv_enter));
        Activity main = Host.followNext();
        assertTrue(main instanceof MainActivity);
        assertTrue(AccountManager.isTeacher());
        // Joined into one string so a single assertion checks school id 1 and relation id 101
        // together.
        assertEquals("1 101", AccountManager.getSchoolId() + " " + AccountManager.getRelationId());
        Steps.tab(main, MainActivity.TAB_MINE);
        Host.waitUntil(() -> Host.screenText(main.findViewById(R.id.main_fragment_container)).contains("王丽-语文老师"));
    }

    @Test
    public void aNewTeacherJoinsTheSchoolThatReservedItsMobile() {
        Activity join = joinSchool3("13700000004");
        // When the login mobile is the reserved one, the phone row is hidden and submit stays
        // disabled until a name is typed.
        assertEquals(View.GONE, join.findViewById(R.id.layout_associate_phone).getVisibility());
        assertFalse(join.findViewById(R.id.tv_associateSubmit).isEnabled());
        type(join, R.id.edittext_associate_name, "赵敏");
        Host.click(join.findViewById(R.id.tv_associateSubmit));
        assertTrue(Host.followNext() instanceof MainActivity);
        Steps.waitForToast("欢迎来到示例应用");
        // Teacher row 104 must now point at the member row created for 13700000004.
        assertEquals(stored("members", "mobile", "13700000004", "id"), stored("teachers", "id", "104", "memberId"));
        assertTrue(AccountManager.isTeacher());
        assertEquals("104", AccountManager.getRelationId());
    }

    @Test
    public void aTeacherJoinsAnotherSchoolWithItsReservedPhoneAndMovesTheReservationToItsLoginMobile() {
        Activity join = joinSchool3("13800000002");
        // A different login mobile shows the phone row. Submit stays disabled with only the name
        // filled, until code() fills the phone and code.
        assertTrue(join.findViewById(R.id.layout_associate_phone).isShown());
        assertTrue(Host.screenText(join.getWindow().getDecorView()).contains("请输入学校预留的手机号"));
        type(join, R.id.edittext_associate_name, "赵敏");
        assertFalse(join.findViewById(R.id.tv_associateSubmit).isEnabled());
        code(join);
        Host.click(join.findViewById(R.id.tv_associateSubmit));
        // Confirming moves the reservation, so teacher 104 then has member m2 and reserved mobile
        // 13800000002.
        Steps.answerDialog(RESERVED, "确定");
        assertTrue(Host.followNext() instanceof MainActivity);
        assertEquals("m2 13800000002", stored("teachers", "id", "104", "memberId") + " " + stored("teachers", "id", "104", "reservedMobile"));
    }

    @Test
    public void pickingTheSchoolThatReservedTheMobileAfterAnotherOneLeavesOnlyTheNameToFill() {
        Activity join = joinSchool3("13800000002");
        type(join, R.id.edittext_associate_name, "陈静");
        // Picking 滨江第二中学 after the first school hides the phone row again and enables submit with
        // the name already typed, so the reserved-phone state follows the last pick.
        Steps.pickSchool(join, R.id.tv_addAassociateSchool, null, "滨江第二中学");
        assertEquals(View.GONE, join.findViewById(R.id.layout_associate_phone).getVisibility());
        assertTrue(join.findViewById(R.id.tv_associateSubmit).isEnabled());
    }

    @Test
    public void joinInputChecksAndRefusals() {
        Activity join = joinSchool3("13800000002");
        TextView getCode = join.findViewById(R.id.textview_associate_get_verification_code);
        View submit = join.findViewById(R.id.tv_associateSubmit);
        // A ten-digit phone is refused with the phone-format toast, first by get-code and then by
        // submit.
        type(join, R.id.edittext_associate_phone, "1370000000");
        Steps.clickFor(getCode, "请输入正确手机号码");
        type(join, R.id.edittext_associate_name, "赵敏");
        type(join, R.id.edittext_associate_verification_code, "123456");
        Steps.clickFor(submit, "请输入正确手机号码");

        // A well-formed number that the school did not reserve is refused by the server, and the
        // button text then turns to 重新获取.
        type(join, R.id.edittext_associate_phone, "13712345678");
        Steps.clickFor(getCode, "该手机号不是学校预留的教师手机号");
        Host.waitUntil(() -> "重新获取".equals(getCode.getText().toString()));
        // With a mismatched phone and the name 赵敏 the mismatch is reported. Changing the name to
        // 张三 gives the no-such-teacher toast instead.
        type(join, R.id.edittext_associate_phone, "13900000006");
        Steps.clickFor(submit, "手机号与学校预留手机号不一致");
        type(join, R.id.edittext_associate_name, "张三");
        Steps.clickFor(submit, "未在该学校找到教师张三");
        Host.waitUntil(submit::isClickable);

        type(join, R.id.edittext_associate_name, "赵敏");
        code(join);
        Host.click(submit);
        // Cancelling the dialog still completes the join but keeps the reserved mobile at
        // 13700000004.
        Steps.answerDialog(RESERVED, "取消");
        assertTrue(Host.followNext() instanceof MainActivity);
        assertEquals("13700000004", stored("teachers", "id", "104", "reservedMobile"));
    }
}
