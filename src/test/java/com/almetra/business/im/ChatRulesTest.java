/*
 * Checks the refusals in chat and group screens: a chat with oneself, empty or too-small member
 * selections, the group size limit, a plain member's view of someone else's group, and blank
 * messages and group names. Groups are created directly through an EMClient, either the logged-in
 * user's or the client held as li, and the screens are then opened on them. Each refusal is
 * checked by the toast or dialog it shows, and where possible by the chat or group data staying
 * unchanged.
 */
package com.almetra.business.im;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.almetra.R;
import com.almetra.host.Host;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * Used for taps that show a toast rather than open a screen. The pause keeps more than a
     * second between consecutive taps.
     */
    private static void tapAndExpectToast(Activity screen, String button, String toast) throws InterruptedException {
        Thread.sleep(1100);
        Im.tap(screen.getWindow().getDecorView(), button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A group the app's user owns with the given number of other members. */
    private static EMGroup ownGroup(String name, int others) throws Exception {
        // Member names are hx followed by an 11-digit number counting up from 14000000000; with
        // others = 2 they are hx14000000000 and hx14000000001.
        String[] members = new String[others];
        for (int i = 0; i < others; i++) {
            members[i] = "hx" + (14000000000L + i);
        }
        EMGroupOptions options = new EMGroupOptions();
        // With 198 others plus the owner, a 200-member limit leaves room for exactly one more
        // member, which the add-member check relies on.
        options.maxUsers = 200;
        return EMClient.getInstance().groupManager().createGroup(name, "", members, "", options);
    }

    @Test
    public void aConversationWithYourselfIsNotOpened() {
        Activity main = Host.logIn("13800000001", false);
        Im.say(EMClient.getInstance(), Im.PARENT, false, "备忘");
        Im.tapConversation(Im.chatTab(main), 0);
        // Opening the conversation is refused with a toast, and no screen starts.
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theMemberPickersNeedASelectionAndKeepTheGroupLimit() throws Exception {
        Activity main = Host.logIn("13800000002", true);
        Activity groups = GroupChatTest.groupList(main);
        Host.click(Im.row(groups, "创建群聊").findViewById(R.id.create_group_chat_container));
        Activity create = Host.followNext();
        Im.row(create, "周婷");
        tapAndExpectToast(create, "创建", "您尚未选择群聊对象");
        Host.click(Im.row(create, "李强"));
        // With one member selected the button reads 创建(1), but a group still needs at least two.
        tapAndExpectToast(create, "创建(1)", "请您至少选择两名群聊对象");
        // Neither refused attempt created a group.
        assertTrue(EMClient.getInstance().groupManager().getAllGroups().isEmpty());

        // 199 members in a 200-member group: the first member added fits, and the second is
        // refused.
        ownGroup("年级大群", 198);
        Thread.sleep(1100);
        Activity info = GroupChatTest.info(Im.open(GroupChatTest.groupList(main), "年级大群"));
        Host.click(info.findViewById(R.id.add_container));
        Activity add = Host.followNext();
        Im.row(add, "周婷");
        tapAndExpectToast(add, "添加", "您尚未选择新的群聊对象");
        Host.click(Im.row(add, "李强"));
        Host.click(Im.row(add, "周婷"));
        // The second pick is refused with a toast, and the selection count stays at 1.
        assertEquals("超出群成员人数限制", ShadowToast.getTextOfLatestToast());
        assertNotNull(Im.byText(add.getWindow().getDecorView(), "添加(1)"));

        Host.click(info.findViewById(R.id.delete_container));
        Activity remove = Host.followNext();
        // Removing members also needs a selection before anything is deleted.
        tapAndExpectToast(remove, "删除", "您尚未选择要删除的群聊对象");
    }

    @Test
    public void aMemberSeesNoOwnerActionsAndAGroupLeftBehindHasNoInfo() throws Exception {
        EMClient li = Im.peer(Im.LI);
        EMGroup group = GroupChatTest.groupOf(li, "李强的群");
        Activity main = Host.logIn("13800000002", true);
        Activity info = GroupChatTest.info(Im.open(GroupChatTest.groupList(main), "李强的群"));
        assertEquals("退出群聊", GroupChatTest.shown(info, R.id.group_exit));
        // Owner-only controls are hidden, and tapping the name opens no rename screen.
        assertEquals(View.GONE, info.findViewById(R.id.info_option).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.group_name_arrow).getVisibility());
        Host.click(info.findViewById(R.id.name_container));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Im.say(li, group.getGroupId(), true, "本周教研取消");
        // li posts before removing the teacher, so the conversation stays in the teacher's list
        // while the group no longer includes the teacher.
        li.groupManager().removeUserFromGroup(group.getGroupId(), Im.TEACHER);
        // Gives the removal time to reach the app and raise its dialog.
        Host.idle(2000);
        Im.tap(Im.dialog("您已被群主移出"), "确定");
        Im.tapConversation(Im.chatTab(main), 0);
        Activity chat = Host.followNext();
        Host.click(Im.titleRight(chat.getWindow().getDecorView()));
        // The chat still opens, but its group info cannot be found.
        assertEquals("找不到这个群组", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankMessagesAndBlankGroupNamesAreRefused() throws Exception {
        Activity main = Host.logIn("13800000002", true);
        EMGroup group = ownGroup("备课组", 2);
        Activity chat = Im.open(GroupChatTest.groupList(main), "备课组");
        // A message of only spaces counts as blank.
        Im.send(chat, "   ");
        Im.dialog("不能发送空白消息");
        EMConversation c = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, false);
        // The refused message never reaches the conversation, which has no last message.
        assertNull(c.getLastMessage());

        Activity info = GroupChatTest.info(chat);
        Host.click(info.findViewById(R.id.name_container));
        Activity rename = Host.followNext();
        ((EditText) rename.findViewById(R.id.group_name)).setText("  ");
        Im.tap(rename.getWindow().getDecorView(), "完成");
        Im.dialog("群名称不能为空");
        // The blank name is refused, and the group keeps its name.
        assertEquals("备课组", EMClient.getInstance().groupManager().getGroup(group.getGroupId()).getGroupName());
    }
}
