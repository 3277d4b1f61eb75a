/*
 * Drives the chat screens through Robolectric as the logged-in TEACHER and checks each group
 * action against a peer client from Im.peer and against the server's stored chat groups. The
 * static helpers chain screens. groupList opens the group list from the chat tab. createGroup
 * builds a group from two picked colleagues and returns its chat. info opens that chat's info
 * screen and returns it only once the member count has loaded. Each test runs UI steps and then
 * asserts what the peer's group manager, its conversation or the server store reports.
 */
package com.almetra.business.im;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.host.Host;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.exceptions.HyphenateException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    /** The teacher opens the group list from the chat tab's "+". */
    static Activity groupList(Activity main) {
        // Taps the chat tab's "+", then the group_chat entry of the popup, and returns the
        // activity that entry starts.
        return Im.plusMenu(Im.chatTab(main), R.id.group_chat);
    }

    /** From the group list, creates a group with 李强 and 周婷; returns its chat. */
    static Activity createGroup(Activity main) {
        // Clicks the container inside the create row rather than the row itself; the activity that
        // follows is the member picker.
        Host.click(Im.row(groupList(main), "创建群聊").findViewById(R.id.create_group_chat_container));
        Activity picker = Host.followNext();
        Host.click(Im.row(picker, "李强"));
        Host.click(Im.row(picker, "周婷"));
        // The confirm label carries the number of picked rows, so it reads 创建(2) only after both
        // clicks took effect; tap throws with the screen text if the label is absent.
        Im.tap(picker.getWindow().getDecorView(), "创建(2)");
        return Host.followNext();
    }

    /** Opens the group's info screen from its chat, once it shows the member count. */
    static Activity info(Activity chat) {
        Host.click(Im.titleRight(chat.getWindow().getDecorView()));
        Activity info = Host.followNext();
        // The member label ends with its unit suffix only after the group's details have loaded,
        // so callers can read the name and count without racing that load.
        Host.waitUntil(() -> shown(info, R.id.group_member).endsWith("人"));
        return info;
    }

    /**
     * Casts the view to TextView; the call throws if the id is missing or names another kind of
     * view.
     */
    static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A group that another user owns, with the app's user and 周婷 in it. */
    static EMGroup groupOf(EMClient owner, String name) throws HyphenateException {
        EMGroupOptions options = new EMGroupOptions();
        options.maxUsers = 200;
        // Creates the group through the owner's own client, so that peer is the owner and TEACHER
        // and ZHOU are the members; the app's user then finds the group in its list.
        return owner.groupManager().createGroup(name, "", new String[]{Im.TEACHER, Im.ZHOU}, "", options);
    }

    static String lastGroupText(EMClient client, String groupId) {
        // Reads the peer's last message in the group and expects a text body; any other body type
        // fails the cast.
        EMConversation c = client.chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, false);
        return ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
    }

    static List<String> ids(EMClient client) {
        List<String> ids = new ArrayList<>();
        // Keeps the order in which getAllGroups returns the groups, so tests can compare the
        // result with a list.
        for (EMGroup group : client.groupManager().getAllGroups()) {
            ids.add(group.getGroupId());
        }
        return ids;
    }

    @Test
    public void aTeacherCreatesAGroupWithPickedColleagues() {
        EMClient li = Im.peer(Im.LI);
        Activity main = Host.logIn("13800000002", true);
        Activity chat = createGroup(main);
        // The new chat's title is the picked members' names joined in pick order.
        assertTrue(Im.text(chat).startsWith("李强、周婷\n"));
        // The peer belongs only to this group, so index 0 is the group just created.
        EMGroup group = li.groupManager().getAllGroups().get(0);
        assertEquals(Im.TEACHER, group.getOwner());
        // getMembers lists only the two picked users; the owner is reported separately through
        // getOwner.
        assertEquals(Arrays.asList(Im.LI, Im.ZHOU), group.getMembers());
        synchronized (Host.server().store()) {
            // The server's record counts three members, including the owner that getMembers leaves
            // out.
            assertEquals(3, Host.server().store().get("chatGroups", group.getGroupId()).getAsJsonArray("members").size());
        }
        Im.send(chat, "大家好");
        assertEquals("大家好", lastGroupText(li, group.getGroupId()));
    }

    @Test
    public void theOwnerRenamesTheGroupFromItsInfo() {
        EMClient li = Im.peer(Im.LI);
        Activity main = Host.logIn("13800000002", true);
        Activity chat = createGroup(main);
        Activity info = info(chat);
        assertEquals("李强、周婷", shown(info, R.id.group_name));
        // The count of 3 includes the owner as well as the two members.
        assertEquals("3人", shown(info, R.id.group_member));
        // The owner sees the dissolve label and the options block; a member sees the leave label
        // instead, as aMemberLeavesAndTheOwnerDissolves shows.
        assertEquals("解散群聊", shown(info, R.id.group_exit));
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_option).getVisibility());

        Host.click(info.findViewById(R.id.name_container));
        Activity rename = Host.followNext();
        ((EditText) rename.findViewById(R.id.group_name)).setText("三年级教研组");
        Im.tap(rename.getWindow().getDecorView(), "完成");
        // The rename screen finishes once the new name has been saved, so the assertions below run
        // after the save.
        Host.waitUntil(rename::isFinishing);
        assertEquals("三年级教研组", li.groupManager().getAllGroups().get(0).getGroupName());
        assertEquals("三年级教研组", shown(info, R.id.group_name));
        assertTrue(Im.text(chat).startsWith("三年级教研组\n"));
        // Renaming also posts a notice text into the group, and the peer receives it as its last
        // message.
        assertEquals("我将群名修改为：“三年级教研组”", lastGroupText(li, li.groupManager().getAllGroups().get(0).getGroupId()));
    }

    @Test
    public void leavingAGroupsInfoBeforeItLoadsIsHarmless() throws Exception {
        Activity chat = createGroup(Host.logIn("13800000002", true));
        Host.click(Im.titleRight(chat.getWindow().getDecorView()));
        // Passes EMCloud's static LOCK to leaveBeforeReplies. The test has no assertions, so it
        // fails only if something throws.
        Host.leaveBeforeReplies(ReflectionHelpers.getStaticField(EMCloud.class, "LOCK"));
    }

    @Test
    public void theOwnerRemovesAndAddsMembers() {
        EMClient li = Im.peer(Im.LI);
        Activity main = Host.logIn("13800000002", true);
        Activity info = info(createGroup(main));

        Host.click(info.findViewById(R.id.delete_container));
        Activity remove = Host.followNext();
        Host.click(Im.row(remove, "周婷"));
        Im.tap(remove.getWindow().getDecorView(), "删除(1)");
        Host.waitUntil(remove::isFinishing);
        // Only LI remains after ZHOU is removed.
        assertEquals(Arrays.asList(Im.LI), li.groupManager().getAllGroups().get(0).getMembers());
        Host.waitUntil(() -> shown(info, R.id.group_member).equals("2人"));

        Host.click(info.findViewById(R.id.add_container));
        Activity add = Host.followNext();
        Host.click(Im.row(add, "李强"));
        Host.click(Im.row(add, "周婷"));
        // Both rows are clicked, yet the label counts 1: the row of the current member LI adds
        // nothing, and only ZHOU is added.
        Im.tap(add.getWindow().getDecorView(), "添加(1)");
        Host.waitUntil(add::isFinishing);
        assertEquals(Arrays.asList(Im.LI, Im.ZHOU), li.groupManager().getAllGroups().get(0).getMembers());
        Host.waitUntil(() -> shown(info, R.id.group_member).equals("3人"));
    }

    @Test
    public void aFailedRemovalTellsTheServerOfTheRemovalsBeforeIt() throws Exception {
        EMClient zhou = Im.peer(Im.ZHOU);
        Activity info = info(createGroup(Host.logIn("13800000002", true)));
        Host.click(info.findViewById(R.id.delete_container));
        Activity remove = Host.followNext();
        Host.click(Im.row(remove, "李强"));
        Host.click(Im.row(remove, "周婷"));
        // ZHOU leaves on the IM side before the tap, so the removal of the second picked user
        // fails with an "is not a member" error.
        zhou.groupManager().leaveGroup(zhou.groupManager().getAllGroups().get(0).getGroupId());
        Im.tap(remove.getWindow().getDecorView(), "删除(2)");
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("is not a member"));
        Thread.sleep(500); // a request sent with the tap has reached the stand-in server by now
        // After the failure the removal screen stays open.
        assertFalse(remove.isFinishing());
        synchronized (Host.server().store()) {
            String members = Host.server().store().all("chatGroups").get(0).getAsJsonArray("members").toString();
            // The app server still lists ZHOU, whose IM-side departure it never learned of. It no
            // longer lists LI, whose removal succeeded before ZHOU's failed.
            assertTrue(members, members.contains(Im.ZHOU) && !members.contains(Im.LI));
        }
    }

    @Test
    public void membersAreListedAndOneIsMentionedWithAt() throws Exception {
        EMClient li = Im.peer(Im.LI);
        Activity main = Host.logIn("13800000002", true);
        Activity chat = createGroup(main);
        Activity info = info(chat);
        Host.click(info.findViewById(R.id.member_container));
        Activity members = Host.followNext();
        Im.row(members, "周婷");
        // The owner is listed first, then the members in pick order.
        assertTrue(Im.text(members).contains("王丽\n李强\n周婷\n"));

        EditText input = Im.find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("@");
        input.setSelection(1);
        // Typing "@" with the cursor after it opens the mention picker.
        Activity picker = Host.followNext();
        Im.row(picker, "周婷");
        // The picker leaves out the current user.
        assertFalse(Im.text(picker).contains("王丽"));
        Host.click(Im.row(picker, "李强"));
        assertTrue(picker.isFinishing());
        // Picking a row finishes the picker at once and inserts the name followed by a space.
        assertEquals("@李强 ", input.getText().toString());
        Im.send(chat, input.getText() + "请交教案");
        EMConversation c = li.chatManager().getConversation(li.groupManager().getAllGroups().get(0).getGroupId(),
                EMConversation.EMConversationType.GroupChat, false);
        EMMessage message = c.getLastMessage();
        assertEquals("@李强 请交教案", ((EMTextMessageBody) message.getBody()).getMessage());
        // Besides the visible text, the message carries the mentioned users' IM ids in its AT_LIST
        // attribute.
        assertEquals("[\"" + Im.LI + "\"]", message.getJSONArrayAttribute(EaseAtMessageHelper.AT_LIST).toString());
    }

    @Test
    public void aMemberLeavesAndTheOwnerDissolves() throws Exception {
        EMClient li = Im.peer(Im.LI);
        EMGroup theirs = groupOf(li, "李强的群");
        Activity main = Host.logIn("13800000002", true);
        Activity chat = Im.open(groupList(main), "李强的群");
        Activity info = info(chat);
        // As a plain member the user sees the leave label.
        Im.tap(info.getWindow().getDecorView(), "退出群聊");
        Im.tap(Im.dialog("您确定要退出本群吗？"), "确定");
        Host.waitUntil(info::isFinishing);
        // Leaving closes the group's chat together with its info screen.
        assertTrue(chat.isFinishing());
        assertEquals(Arrays.asList(Im.ZHOU), li.groupManager().getGroup(theirs.getGroupId()).getMembers());
        // Leaving also posts a notice text, which the owner's client receives.
        assertEquals("我退出了本群", lastGroupText(li, theirs.getGroupId()));

        Thread.sleep(1100);
        chat = createGroup(main);
        info = info(chat);
        Im.tap(info.getWindow().getDecorView(), "解散群聊");
        Im.tap(Im.dialog("您确定要解散本群吗？"), "确定");
        Host.waitUntil(info::isFinishing);
        assertTrue(chat.isFinishing());
        // Dissolving removes the teacher's group from the peer, leaving only the group the peer
        // owns.
        assertEquals(Arrays.asList(theirs.getGroupId()), ids(li));
    }

    @Test
    public void beingRemovedOrTheGroupDissolvedClosesItsChatAfterADialog() throws Exception {
        EMClient li = Im.peer(Im.LI);
        EMGroup first = groupOf(li, "教研一组");
        EMGroup second = groupOf(li, "教研二组");
        Activity main = Host.logIn("13800000002", true);
        Activity chat = Im.open(groupList(main), "教研一组");
        // The owner removes the app's user while that group's chat is open.
        li.groupManager().removeUserFromGroup(first.getGroupId(), Im.TEACHER);
        // Idling lets the removal event reach the app and show its dialog.
        Host.idle(2000);
        Im.tap(Im.dialog("您已被群主移出'教研一组'群"), "确定");
        assertTrue(chat.isFinishing());

        Thread.sleep(1100);
        chat = Im.open(groupList(main), "教研二组");
        // Destroying the group while its chat is open leads to the dissolved dialog instead.
        li.groupManager().destroyGroup(second.getGroupId());
        Host.idle(2000);
        Im.tap(Im.dialog("群主已解散'教研二组'群"), "确定");
        assertTrue(chat.isFinishing());
    }
}
