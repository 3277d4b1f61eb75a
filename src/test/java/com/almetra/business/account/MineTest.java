/*
 * Robolectric tests of the parent's Mine tab: the guardian list and editing one's own
 * relationship, sending feedback, and changing role towards a teacher. Each test enters through
 * mine(), follows the activities that each tap starts with Host.followNext, checks views by id,
 * and finally reads the stub server's Store through Steps.stored to prove the change was saved.
 * Seed data is altered only inside a synchronized block on the store.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.account.activity.AssociateSchoolAc;
import com.almetra.business.account.activity.BindSchoolAndStudentAc;
import com.almetra.business.account.activity.FeedBackActivity;
import com.almetra.business.account.activity.GuardianListActivity;
import com.almetra.business.account.activity.IdentitySelectorActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.almetra.business.account.Steps.stored;
import static com.almetra.business.account.Steps.text;
import static com.almetra.business.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {


    /** The parent's Mine tab, once it shows the member. */
    private static Activity mine() {
        Activity main = Host.logIn("13800000001", false);
        Steps.tab(main, MainActivity.TAB_MINE);
        // Waiting for the member label in the fragment container ensures the tab has loaded its
        // data before callers look up its views.
        Host.waitUntil(() -> Host.screenText(main.findViewById(R.id.main_fragment_container)).contains("张小明-爸爸"));
        return main;
    }

    /**
     * Sums up list row i as name, phone and the edit label, the label appearing only when the edit
     * control is visible, so a whole row can be compared in one assertion.
     */
    private static String row(ViewGroup list, int i) {
        View edit = list.getChildAt(i).findViewById(R.id.guardian_edit);
        return text(list.getChildAt(i), R.id.guardian_name) + " " + text(list.getChildAt(i), R.id.guardian_phone)
                + (edit.getVisibility() == View.VISIBLE ? " 编辑" : "");
    }

    @Test
    public void theGuardianListShowsEveryGuardianAndChangesTheUsersRelationship() {
        Store store = Host.server().store();
        synchronized (store) {
            // A second guardian of the same student under another member, added before the screen
            // opens, gives the list its second row.
            store.add("guardians", Store.obj("memberId", "m3", "studentId", "1001", "relationship", "妈妈", "createTime", Store.now()));
        }
        Activity main = mine();
        Host.click(main.findViewById(R.id.bind_guardian));
        Activity guardians = Host.followNext();
        assertTrue(guardians instanceof GuardianListActivity);
        ViewGroup list = guardians.findViewById(R.id.guardian_list_container);
        // Rows arrive asynchronously, so the test waits for both before reading them.
        Host.waitUntil(() -> list.getChildCount() == 2);
        assertTrue(text(guardians, R.id.guardian_list_tip).contains("张小明同学"));
        assertEquals("爸爸 13800000001 编辑", row(list, 0));
        // Only the logged-in member's own row, listed first, offers editing.
        assertEquals("妈妈 13600000005", row(list, 1));

        Host.click(list.getChildAt(0).findViewById(R.id.guardian_edit));
        Activity relation = Host.followNext();
        assertTrue(relation instanceof IdentitySelectorActivity);
        assertEquals("确定", text(relation, R.id.tv_identity_selector_over));
        Host.click(relation.findViewById(R.id.checkbox_other));
        type(relation, R.id.edittext_identity_selector, "舅舅");
        Host.click(relation.findViewById(R.id.tv_identity_selector_over));
        // The test waits for the selector to finish, then for the first row to show the new
        // relationship.
        Host.waitUntil(relation::isFinishing);
        Host.waitUntil(() -> row(list, 0).startsWith("舅舅"));
        assertEquals("舅舅", stored("guardians", "memberId", "m1", "relationship"));
    }

    @Test
    public void feedbackFromMineIsStoredAndClosesTheScreen() throws InterruptedException {
        Host.click(mine().findViewById(R.id.feedback_layout));
        Activity feedback = Host.followNext();
        assertTrue(feedback instanceof FeedBackActivity);
        // Whitespace-only feedback keeps submit disabled, so blanks count as empty.
        type(feedback, R.id.myRespons_et, "   ");
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        type(feedback, R.id.myRespons_et, "希望增加请假功能");
        Host.click(feedback.findViewById(R.id.btn_submit));
        Steps.waitForToast("反馈已提交");
        assertTrue(feedback.isFinishing());
        // A null from Host.follow is asserted, showing that after submitting no further screen
        // opens.
        assertNull(Host.follow());
        assertEquals("希望增加请假功能", stored("feedback", "memberId", "m1", "feedback"));
    }

    @Test
    public void changingTheRoleFromMineLeadsAParentToJoinASchoolAsTeacher() {
        Host.click(mine().findViewById(R.id.user_change_info));
        Activity bindings = Host.followNext();
        assertTrue(bindings instanceof BindSchoolAndStudentAc);
        ListView list = bindings.findViewById(R.id.lv_bindlist);
        // populateItems makes the ListView build its rows under Robolectric, so getChildAt(0)
        // returns one.
        shadowOf(list).populateItems();
        assertEquals("阳光实验小学 张小明", text(list.getChildAt(0), R.id.tv_schoolName) + " " + text(list.getChildAt(0), R.id.tv_studentName));
        Host.click(Steps.withText(bindings.getWindow().getDecorView(), "更换角色"));
        Activity identity = Host.followNext();
        // Reached from Mine, the chooser keeps its exit control INVISIBLE.
        assertEquals(View.INVISIBLE, identity.findViewById(R.id.tv_exitLogin).getVisibility());
        assertTrue(Steps.choose(identity, R.id.identity_teacher) instanceof AssociateSchoolAc);
    }
}
