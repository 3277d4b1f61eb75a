/*
 * Robolectric tests of the main screen's tabs and of what reaches them from outside. Each test
 * logs in through Host as the parent or the teacher account and switches tabs with MainSteps.tab.
 * It then clicks entries and checks the activity recorded as started next through Host.followNext.
 * The teacher tests compare the discover and mine views with what the parent gets. The chat and
 * push tests feed in events from a second chat client and from notification-opened broadcasts,
 * then let queued work run with Host.idle before checking badges or started screens.
 */
package com.almetra.business.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.activity.WelcomeActivity;
import com.almetra.business.classcircle.activity.ClassCircleActivity;
import com.almetra.business.classcircle.activity.ClassListActivity;
import com.almetra.business.goods.activity.GoodsListActivity;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.notice.activity.NoticeDetailActivity;
import com.almetra.business.paycost.activity.PayCostListActivity;
import com.almetra.business.score.activity.ExamListActivity;
import com.almetra.host.Host;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.almetra.business.main.MainSteps.PARENT;
import static com.almetra.business.main.MainSteps.TEACHER;
import static com.almetra.business.main.MainSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void aParentsDiscoverEntriesOpenTheirScreens() {
        View discover = tab(Host.logIn(PARENT, false), MainActivity.TAB_DISCOVER);
        int[] entries = {R.id.class_circle_container, R.id.order_list_container, R.id.paycost_container,
                R.id.score_container};
        Class<?>[] screens = {ClassCircleActivity.class, GoodsListActivity.class, PayCostListActivity.class,
                ExamListActivity.class};
        // Entries and screens are paired by index, so clicking entries[i] must start an activity
        // of class screens[i]. The same discover view is clicked again after each followed screen.
        for (int i = 0; i < entries.length; i++) {
            Host.click(discover.findViewById(entries[i]));
            assertEquals(screens[i], Host.followNext().getClass());
        }
    }

    @Test
    public void aTeacherGetsTheTeachersDiscoverAndMine() {
        Activity main = Host.logIn(TEACHER, true);
        View discover = tab(main, MainActivity.TAB_DISCOVER);
        // For the teacher the score entry is hidden, and the class circle entry starts the class
        // list screen rather than the class circle screen the parent gets.
        assertFalse(discover.findViewById(R.id.score_container).isShown());
        Host.click(discover.findViewById(R.id.class_circle_container));
        assertEquals(ClassListActivity.class, Host.followNext().getClass());

        View mine = tab(main, MainActivity.TAB_MINE);
        // The user name is filled in after the tab opens, so the test waits for the teacher's
        // display name before checking which rows the mine view shows.
        Host.waitUntil(() -> "王丽-语文老师".equals(((TextView) mine.findViewById(R.id.user_name)).getText().toString()));
        assertTrue(mine.findViewById(R.id.inviteParent_layout).isShown());
        assertFalse(mine.findViewById(R.id.user_other_info).isShown());
        assertFalse(mine.findViewById(R.id.bind_guardian).isShown());
        assertFalse(mine.findViewById(R.id.parent_order_list_container).isShown());
        assertFalse(main.findViewById(R.id.menu_pay).isShown());

        Host.click(mine.findViewById(R.id.my_equity));
        // The membership screen opened from my_equity hides the score membership block for a
        // teacher.
        assertFalse(Host.followNext().findViewById(R.id.score_vip_container).isShown());
    }

    @Test
    public void aTeacherInvitesParentsThroughWeChatOnly() {
        View mine = tab(Host.logIn(TEACHER, true), MainActivity.TAB_MINE);
        Host.waitUntil(() -> "王丽-语文老师".equals(((TextView) mine.findViewById(R.id.user_name)).getText().toString()));
        Host.click(mine.findViewById(R.id.inviteParent_layout));
        // Clicking the invite row shows a share dialog, which is taken as the latest dialog.
        Dialog share = ShadowDialog.getLatestDialog();
        Host.click(share.findViewById(R.id.share_wechat_friends));
        // With no WeChat package installed, sharing to friends only shows a toast and leaves the
        // dialog open.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());

        // Registering a package under the WeChat package name with the shadow package manager
        // makes it look installed. Sharing to moments then gives a different toast and dismisses
        // the dialog.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Host.click(share.findViewById(R.id.share_wechat_moments));
        assertEquals("分享平台不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    @Test
    public void theChatTabCountsUnreadMessages() {
        Activity main = Host.logIn(PARENT, false);
        // The unread badge sits inside the child of the tab container at index
        // MainActivity.TAB_CHAT, and it starts hidden while there are no messages.
        TextView badge = ((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(MainActivity.TAB_CHAT)
                .findViewById(R.id.unread_msg_number);
        assertFalse(badge.isShown());
        // A second client from EMCloud, logged in with empty callbacks, sends two text messages to
        // the logged-in user's chat id, so the badge is expected to read 2.
        EMClient bob = EMCloud.newClient();
        bob.login("bob", "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        for (String text : new String[]{"在吗", "明天见"}) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.addBody(new EMTextMessageBody(text));
            message.setTo(AccountManager.getHuanxinId());
            bob.chatManager().sendMessage(message);
        }
        // Gives message delivery time to reach the badge before the badge is checked.
        Host.idle(100);
        assertTrue(badge.isShown());
        assertEquals("2", badge.getText().toString());

        ListView conversations = listIn(tab(main, MainActivity.TAB_CHAT));
        // populateItems makes the ListView build its rows so the first conversation can be
        // clicked. Opening it and going back is expected to hide the badge again.
        shadowOf(conversations).populateItems();
        shadowOf(conversations).performItemClick(0);
        Activity chat = Host.followNext();
        chat.onBackPressed();
        Host.idle(100);
        assertFalse(badge.isShown());
    }

    /**
     * Depth-first search that returns the first ListView at or under view, or null if there is
     * none. For a leaf that is not a ViewGroup, the instanceof test ends the loop at once.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void anOpenedPushOpensTheScreenItNames() {
        Activity main = Host.logIn(PARENT, false);
        // The mine tab is opened first so that the later push of type 7 can be seen bringing the
        // index screen back.
        tab(main, MainActivity.TAB_MINE);
        // A push with msg_type 2 names notice 501 by msg_id, and opening it starts the notice
        // detail screen for that notice.
        push("{\"msg_type\":2,\"msg_id\":\"501\"}");
        Activity notice = Host.followNext();
        assertTrue(notice instanceof NoticeDetailActivity);
        Host.waitUntil(() -> Host.screenText(notice.getWindow().getDecorView()).contains("十月一日至七日放假"));

        // Type 7 with an empty id starts MainActivity. Robolectric only records the started
        // intent, so the test polls for it and hands it to the existing main activity through
        // onNewIntent.
        push("{\"msg_type\":7,\"msg_id\":\"\"}");
        Intent[] index = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds, because a lambda cannot
        // assign a local variable.
        Host.waitUntil(() -> (index[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), index[0].getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, index[0]);
        Host.idle(100);
        assertTrue(main.findViewById(R.id.index_recycler_view).isShown());
        assertFalse(main.findViewById(R.id.account_logout).isShown());

        // A payload that is not JSON leads to the welcome screen.
        push("not json");
        assertTrue(Host.followNext() instanceof WelcomeActivity);
    }

    /**
     * Sends the JPush notification-opened broadcast to this app's package with the payload as its
     * extra, then idles so the receiver's work runs before the caller checks anything.
     */
    private static void push(String extra) {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra);
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        Host.idle(100);
    }
}
