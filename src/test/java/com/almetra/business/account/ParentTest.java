/*
 * Tests a member with no binding yet who picks the parent identity: searching for a school,
 * binding a child through an id field that depends on the school, refusal of an unknown student,
 * and naming the relationship. bindScreen logs MOBILE in to the identity chooser and picks parent;
 * Steps.pickSchool drives the school picker from the bind screen. The first test follows the whole
 * path to MainActivity and checks the guardian row and AccountManager's session values.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.almetra.R;
import com.almetra.business.account.activity.AssociateStudentAc;
import com.almetra.business.account.activity.IdentitySelectorActivity;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.almetra.business.account.Steps.stored;
import static com.almetra.business.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ParentTest {

    /**
     * Used both to log in and, in the first test, as the id value, since that school asks for a
     * parent phone.
     */
    private static final String MOBILE = "13500000006";


    private static Activity bindScreen() {
        Activity bind = Steps.choose(Steps.logInToIdentity(MOBILE), R.id.identity_parent);
        assertTrue(bind instanceof AssociateStudentAc);
        return bind;
    }

    /**
     * Reads the id field's hint, which tells which identifier the chosen school binds by.
     */
    private static String idHint(Activity bind) {
        return ((EditText) bind.findViewById(R.id.edittext_associateStudent_id)).getHint().toString();
    }

    @Test
    public void aNewParentFindsTheSchoolBindsTheChildAndNamesTheRelationship() {
        Activity bind = bindScreen();
        Activity picker = Steps.pickSchool(bind, R.id.tv_addSchoolAassociateStudent, "滨江", "滨江第二中学");
        assertEquals(1, ((ListView) picker.findViewById(R.id.lv_schoolList)).getAdapter().getCount());
        assertEquals("请输入家长手机号", idHint(bind));
        type(bind, R.id.edittext_associateStudent_name, "周小雨");
        type(bind, R.id.edittext_associateStudent_id, MOBILE);
        Host.click(bind.findViewById(R.id.tv_associateStudentSubmit));
        Activity relation = Host.followNext();
        assertTrue(relation instanceof IdentitySelectorActivity);
        // On this path the relationship screen shows its back control.
        assertTrue(relation.findViewById(R.id.back).isShown());
        Host.click(relation.findViewById(R.id.checkbox_other));
        // The relationship is typed with spaces around it; the stored value checked below has
        // none, so it is trimmed before saving.
        type(relation, R.id.edittext_identity_selector, " 外婆 ");
        Host.click(relation.findViewById(R.id.tv_identity_selector_over));
        assertTrue(Host.followNext() instanceof MainActivity);
        Steps.waitForToast("欢迎来到示例校园");
        assertTrue(bind.isFinishing());
        String member = stored("members", "mobile", MOBILE, "id");
        assertEquals("2001 外婆", stored("guardians", "memberId", member, "studentId") + " "
                + stored("guardians", "memberId", member, "relationship"));
        // The session's relation id matches the stored guardian's student id.
        assertEquals("2 2001", AccountManager.getSchoolId() + " " + AccountManager.getRelationId());
        assertTrue(AccountManager.isLoggedIn());
    }

    @Test
    public void schoolSearchHintsBindRefusalAndABlankRelationship() {
        Activity bind = bindScreen();
        Host.click(bind.findViewById(R.id.tv_addSchoolAassociateStudent));
        Activity picker = Host.follow();
        ListView schools = picker.findViewById(R.id.lv_schoolList);
        // Three schools load first; the later searches narrow that list, and a lone parenthesis
        // yields zero results rather than an error.
        Host.waitUntil(() -> schools.getAdapter().getCount() == 3);
        Steps.search(picker, "实验");
        assertEquals(1, schools.getAdapter().getCount());
        Steps.search(picker, "(");
        assertEquals(0, schools.getAdapter().getCount());
        // Clearing restores all three schools and empties the query field.
        Host.click(picker.findViewById(R.id.search_clear));
        Host.waitUntil(() -> schools.getAdapter().getCount() == 3);
        assertEquals("", Steps.text(picker, R.id.query));
        // The picker is closed so pickSchool can open a new one from the bind screen.
        picker.finish();

        Steps.pickSchool(bind, R.id.tv_addSchoolAassociateStudent, null, "阳光实验小学");
        assertEquals("请输入学生身份证", idHint(bind));
        Steps.pickSchool(bind, R.id.tv_addSchoolAassociateStudent, null, "青山外国语学校");
        assertEquals("请输入学生学号", idHint(bind));

        View submit = bind.findViewById(R.id.tv_associateStudentSubmit);
        type(bind, R.id.edittext_associateStudent_name, "吴小天");
        // A name alone keeps submit disabled; it is enabled only once the id is filled too.
        assertFalse(submit.isEnabled());
        type(bind, R.id.edittext_associateStudent_id, "20200106");
        assertTrue(submit.isEnabled());
        Host.click(submit);
        Steps.waitForToast("未找到该学生，请核对学生姓名和学生学号");
        // After the refusal the button is clickable again, so the user can correct the id and
        // retry, as the next lines do.
        assertTrue(submit.isClickable());

        type(bind, R.id.edittext_associateStudent_id, "20200105");
        Host.click(submit);
        Activity relation = Host.followNext();
        View confirm = relation.findViewById(R.id.tv_identity_selector_over);
        Host.click(relation.findViewById(R.id.checkbox_other));
        type(relation, R.id.edittext_identity_selector, "   ");
        // A whitespace-only custom relationship keeps confirm disabled.
        assertFalse(confirm.isEnabled());
    }
}
