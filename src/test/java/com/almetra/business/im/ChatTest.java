/*
 * Tests the one-to-one chat flows between a parent and a teacher. These cover the conversation
 * list with unread counts, starting chats from class and member lists, search, the message and
 * conversation menus, being logged in elsewhere, and notifications while the app is in the
 * background. Most tests hold a second EMClient for the other side. They send through one client
 * and check both the screen and the other client's conversation. lastText reads the newest text in
 * a chat conversation of whichever client it is given.
 */
package com.almetra.business.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.almetra.R;
import com.almetra.business.account.activity.LoginActivity;
import com.almetra.business.im.activity.SingleChatActivity;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.host.Host;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static String lastText(EMClient client, String conversation) {
        EMConversation c = client.chatManager().getConversation(conversation, EMConversation.EMConversationType.Chat, false);
        // Yields null when the client has no such conversation; otherwise the newest message,
        // whose body must be text for the cast to succeed.
        return c == null ? null : ((EMTextMessageBody) c.getLastMessage().getBody()).getMessage();
    }

    @Test
    public void theChatTabListsConversationsWithUnreadCountsAndOpensThem() {
        EMClient teacher = Im.peer(Im.TEACHER);
        Activity main = Host.logIn("13800000001", false);
        Im.say(teacher, Im.PARENT, false, "明天交作业");
        View tab = Im.chatTab(main);
        // The row shows the sender's name with the unread count in brackets, then the message on
        // the next line.
        Host.waitUntil(() -> Host.screenText(tab).contains("王丽 (1)\n明天交作业"));
        View badge = ((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(MainActivity.TAB_CHAT).findViewById(R.id.unread_msg_number);
        // The bottom chat tab carries the same count of 1 as a badge.
        assertEquals("1", Host.screenText(badge).trim());

        Im.tapConversation(tab, 0);
        Activity chat = Host.followNext();
        assertTrue(Im.text(chat).contains("王丽\n明天交作业"));
        chat.onBackPressed();
        Host.idle(100);
        // After the chat is read, the badge is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void aParentChatsWithATeacherOfTheChildsClass() {
        EMClient teacher = Im.peer(Im.TEACHER);
        Activity main = Host.logIn("13800000001", false);
        Activity classes = Im.plusMenu(Im.chatTab(main), R.id.chat_with_teacher);
        Activity chat = Im.open(Im.open(classes, "三年级(1)班"), "王丽");
        // Opening the chat finishes the class picker behind it.
        assertTrue(classes.isFinishing());
        synchronized (Host.server().store()) {
            // Starting the chat stores a pair record for the teacher's account, read under the
            // store lock.
            assertNotNull(Host.server().store().first("chatPairs", "slaveAccountId", Im.TEACHER));
        }

        Im.send(chat, "老师好");
        // The sent message arrives in the teacher client's conversation with the parent.
        assertEquals("老师好", lastText(teacher, Im.PARENT));
        Im.say(teacher, Im.PARENT, false, "你好");
        Host.idle(100);
        // Both messages show in order in the open chat, and reading them leaves no unread count.
        assertTrue(Im.text(chat).contains("老师好\n王丽\n你好"));
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    @Test
    public void aTeacherChatsWithAParentThroughClassAndStudent() {
        EMClient parent = Im.peer(Im.PARENT);
        Activity main = Host.logIn("13800000002", true);
        Activity classes = Im.plusMenu(Im.chatTab(main), R.id.chat_with_parent);
        // A teacher reaches a parent through the class, then the student, then that student's
        // parent.
        Activity chat = Im.open(Im.open(Im.open(classes, "三年级(1)班"), "张小明"), "张小明爸爸");
        assertTrue(Im.text(chat).startsWith("张小明爸爸\n"));
        Im.send(chat, "孩子今天表现很好");
        assertEquals("孩子今天表现很好", lastText(parent, Im.TEACHER));
    }

    @Test
    public void aTeacherFindsAColleagueBySearch() {
        Activity main = Host.logIn("13800000002", true);
        Activity teachers = Im.plusMenu(Im.chatTab(main), R.id.chat_with_teacher);
        EditText query = teachers.findViewById(R.id.query);
        query.setText("周");
        // Submitting the query with the IME search action opens a separate results screen.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity search = Host.followNext();
        Im.row(search, "周婷");
        // Results are filtered, so a teacher not matching the query is absent.
        assertFalse(Im.text(search).contains("李强"));
        Activity chat = Im.open(search, "周婷");
        assertTrue(chat instanceof SingleChatActivity);
        assertTrue(Im.text(chat).startsWith("周婷\n"));
    }

    @Test
    public void aMessageIsCopiedAndDeletedFromItsMenu() {
        EMClient teacher = Im.peer(Im.TEACHER);
        Activity main = Host.logIn("13800000001", false);
        Im.say(teacher, Im.PARENT, false, "请带雨伞");
        Im.say(teacher, Im.PARENT, false, "明天下雨");
        Im.tapConversation(Im.chatTab(main), 0);
        Activity chat = Host.followNext();
        EaseChatMessageList messages = Im.find(chat.getWindow().getDecorView(), EaseChatMessageList.class);
        // Builds the list's rows, so a bubble can be found by its text.
        shadowOf(messages).populateItems();

        chooseFromMenu(chat, Im.byText(messages, "请带雨伞"), "复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请带雨伞", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        chooseFromMenu(chat, Im.byText(messages, "请带雨伞"), "删除");
        // Only the deleted message goes; the other stays on screen and in the conversation,
        // leaving one of two.
        assertFalse(Im.text(chat).contains("请带雨伞"));
        assertTrue(Im.text(chat).contains("明天下雨"));
        EMConversation c = EMClient.getInstance().chatManager().getConversation(Im.TEACHER, EMConversation.EMConversationType.Chat, false);
        assertEquals(1, c.getAllMessages().size());
    }

    /**
     * A long press starts a menu screen for a result. The helper starts that screen itself, picks
     * the entry and hands the menu's result code back to the chat.
     */
    private static void chooseFromMenu(Activity chat, View bubble, String entry) {
        bubble.performLongClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        Activity menu = Host.start(request.intent);
        Im.tap(menu.getWindow().getDecorView(), entry);
        assertTrue(menu.isFinishing());
        shadowOf(chat).receiveResult(request.intent, shadowOf(menu).getResultCode(), null);
        // Runs the chat's result handling before the caller checks.
        Host.idle(0);
    }

    @Test
    public void aConversationIsDeletedFromTheListByLongPress() {
        EMClient teacher = Im.peer(Im.TEACHER);
        Activity main = Host.logIn("13800000001", false);
        Im.say(teacher, Im.PARENT, false, "收到请回复");
        View tab = Im.chatTab(main);
        Im.conversations(tab).getChildAt(0).performLongClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(menu).populateItems();
        // The long-press dialog offers two entries; position 1 deletes the whole conversation.
        assertEquals("删除消息\n删除会话\n", Host.screenText(menu));
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Host.waitUntil(() -> !Host.screenText(tab).contains("收到请回复"));
        assertTrue(EMClient.getInstance().chatManager().getAllConversations().isEmpty());
    }

    @Test
    public void loggingInElsewhereOnImShowsADialogThenTheLoginScreen() {
        View tab = Im.chatTab(Host.logIn("13800000001", false));
        Im.peer(Im.PARENT);
        // The app has lost its chat connection, and the tab says so on its second line before the
        // dialog is dismissed.
        assertTrue(Host.screenText(tab).startsWith("聊天\n无法连接聊天服务器\n"));
        Im.tap(Im.dialog("您的账号已在其他客户端登录"), "确定");
        assertTrue(Host.followNext() instanceof LoginActivity);
    }

    @Test
    public void aMessageWhileInTheBackgroundNotifiesAndOpensTheChatTab() {
        Im.Foreground app = new Im.Foreground();
        EMClient teacher = Im.peer(Im.TEACHER);
        Host.logIn("13800000001", false);
        app.leave();
        Im.say(teacher, Im.PARENT, false, "家长会改到周五");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message arrives after app.leave(), and it produces exactly one notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        android.app.Notification note = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("王丽: 家长会改到周五", shadowOf(note).getContentText().toString());
        // Starts the notification's saved intent directly, as tapping it would.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        Activity main = Host.start(open);
        assertTrue(main instanceof MainActivity);
        // The main screen it opens shows the message in its fragment area.
        Host.waitUntil(() -> Host.screenText(main.findViewById(R.id.main_fragment_container)).contains("家长会改到周五"));
    }
}
