/*
 * Builds the chat screen for single, group or chat-room conversations on top of the library chat
 * fragment, and acts as its own helper for the fragment's callbacks. newInstance packs the peer or
 * group id, the chat type and a created-group flag into the arguments. On setup the fragment adds
 * @-mention handling for groups. Unless the group was just created, it also sends a command
 * message with the user's avatar. EventBus handlers update the title, send group notices as text
 * and insert mentions. A long-pressed bubble opens a copy/delete menu, and onActivityResult
 * applies the result.
 */
package com.almetra.business.im.fragment;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.basic.framework.widget.NormalDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.activity.ContextMenuActivity;
import com.almetra.business.im.event.ChatAtEvent;
import com.almetra.business.im.event.ExitGroupEvent;
import com.almetra.business.im.event.GroupNameChangeEvent;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.huanxin.UpdateUserEvent;
import com.almetra.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单聊、群聊、聊天室
 */
public class SingleChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    public static final int TYPE_SINGLE = 1; //单聊
    public static final int TYPE_GROUP = 2; //群聊
    public static final int TYPE_CHAT_ROOM = 3; //聊天室
    public static final int TYPE_OTHER = 4; //其他

    public static final String ACTION_KEY = "user_action";
    public static final String NICK_KEY = "user_nick";
    /**
     * AVATAR_KEY names the attribute that carries the avatar URL on the user-action command
     * message.
     */
    public static final String AVATAR_KEY = "user_avatar";

    private static final int REQUEST_CODE_11 = 11;
    private static final int REQUEST_CODE_12 = 12;
    private static final int REQUEST_CODE_13 = 13;
    /**
     * Request code for ContextMenuActivity; it is the only code that onActivityResult acts on.
     */
    private static final int REQUEST_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_15 = 15;

    /**
     * 判断是否时创建群后需要跳转
     */
    private boolean createGroup = false;

    /**
     * @param userId 会话对象的id
     * @param type   会话类型：单聊、群聊等
     */
    public static EaseChatFragment newInstance(String userId, int type, boolean isCreatGroup) {
        // The "isCreatGroup" key must match the one read in onCreateView, which defaults to false
        // when the key is absent.
        Bundle args = new Bundle();
        args.putInt("chatType", type);
        args.putString("userId", userId);
        args.putBoolean("isCreatGroup", isCreatGroup);
        SingleChatFragment fragment = new SingleChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        createGroup = getArguments().getBoolean("isCreatGroup", false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //修改群名称后通知到当前会话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNameChange(GroupNameChangeEvent event) {
        // 只有在当前会话才处理
        if (toChatUsername.equals(event.groupId)) {
            titleBar.setTitle(event.newName);
            // With notifyMembers set, the rename is also announced to the group as a text message;
            // without it, only the title changes.
            if (event.notifyMembers) {
                sendTextMessage(String.format("我将群名修改为：“%s”", event.newName));
            }
        }
    }

    //退出群组，发送消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitGroup(ExitGroupEvent event) {
        sendTextMessage("我退出了本群");
    }

    /**
     * 更新用户信息后刷新聊天页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUser(UpdateUserEvent event) {
        //更新单聊
        if (chatType == TYPE_SINGLE) {
            titleBar.setTitle(event.nickname);
        }
        // The title takes the new nickname only in single chats, but the message list is refreshed
        // for every chat type so its rows pick up the updated user.
        messageList.refresh();
    }

    /**
     * 群成员@
     */
    @Subscribe
    public void onMemberAt(ChatAtEvent event) {
        // A null member is ignored; otherwise the member's account and group id go to
        // inputAtUsername, which inserts the mention.
        if (event.member != null) {
            inputAtUsername(event.member.account, event.member.groupId, false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setLeftImageResource(R.drawable.icon_back_red);
    }

    @Override
    protected void setUpView() {
        // The helper is set before super.setUpView, so it is already in place while the base setup
        // runs.
        setChatFragmentHelper(this);
        super.setUpView();
        if (chatType == TYPE_GROUP) {
            titleBar.setRightImageResource(R.drawable.icon_group_chat_info);
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // count == 1 means exactly one character was inserted, at index start. Typing
                    // "@" after "hi " gives start 3, and s.charAt(3) is '@', so the member list
                    // for this group opens. Pasting "@ab" gives count 3 and opens nothing.
                    if (count == 1) {
                        //判断@
                        if ("@".equals(String.valueOf(s.charAt(start)))) {
                            RouterManager.openGroupMemberList(toChatUsername, true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // Skipped right after a group is created, as marked by isCreatGroup.
        if (!createGroup) {
            sendUserActionMessage();
        }
    }

    /**
     * 发送用户行为消息
     */
    private void sendUserActionMessage() {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String id = AccountManager.getHuanxinId();
        EaseUser user = null;
        // The message's chat type follows chatType. Single chats use the cached user for the
        // current account. Group chats use the user stored for this group and copy in the cached
        // avatar before saving it back. Other chat types find no user.
        switch (chatType) {
            case TYPE_SINGLE:
                message.setChatType(EMMessage.ChatType.Chat);
                user = HuanXinUserManager.getUser(id);
                break;
            case TYPE_GROUP:
                message.setChatType(EMMessage.ChatType.GroupChat);
                user = HuanXinHelper.getInstance().fetchUserInGroup(toChatUsername, id, null);
                if (user != null) {
                    //更新头像
                    EaseUser easeUser = HuanXinUserManager.getUser(id);
                    if (easeUser != null) {
                        user.setAvatar(easeUser.getAvatar());
                        HuanXinHelper.getInstance().updateUser(toChatUsername, user);
                    }
                }
                break;
            case TYPE_CHAT_ROOM:
                message.setChatType(EMMessage.ChatType.ChatRoom);
                break;
        }

        // With a known user, the avatar command is sent at once; otherwise the user is loaded, and
        // the same kind of message is built and sent in the callback.
        if (user != null) {
            //自定义消息
            EMCmdMessageBody body = new EMCmdMessageBody("user_action");
            message.setAttribute(AVATAR_KEY, user.getAvatar());//头像地址
            message.setTo(toChatUsername);
            message.addBody(body);
            EMClient.getInstance().chatManager().sendMessage(message);
        } else {
            //服务获取
            final EMMessage.ChatType msgChatType = message.getChatType();
            HuanXinHelper.getInstance().loadUser(id, new EaseUI.NickCallback() {
                @Override
                public void onGetUser(EaseUser user) {
                    //自定义消息
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    EMCmdMessageBody body = new EMCmdMessageBody("user_action");
                    message.setAttribute(AVATAR_KEY, user.getAvatar());//头像地址
                    message.setChatType(msgChatType);
                    message.setTo(toChatUsername);
                    message.addBody(body);
                    EMClient.getInstance().chatManager().sendMessage(message);
                }
            });
        }
    }

    @Override
    protected void sendTextMessage(String content) {
        // Whitespace-only text such as "   " shows a dialog and is not sent. This check also
        // covers the text sent by the group-name and exit handlers.
        if (TextUtils.isEmpty(content.trim())) {
            new NormalDialog.Builder(getContext()).setMessage("不能发送空白消息").setCancelable(true).create().show();
            return;
        }
        super.sendTextMessage(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CONTEXT_MENU results are handled: ACTION_COPY copies the text of the
        // inherited contextMenuMessage, and ACTION_DELETE removes that message.
        switch (requestCode) {
            case REQUEST_CONTEXT_MENU:
                switch (resultCode) {
                    case ContextMenuActivity.ACTION_COPY: //文字复制
                        // The body is cast to a text body, so a copy result is expected only for
                        // text messages.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null,
                                ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                        break;
                    case ContextMenuActivity.ACTION_DELETE: //删除消息
                        // The message is removed from the local conversation before the list
                        // refresh so its row disappears; the ding helper then clears any ding data
                        // for it.
                        conversation.removeMessage(contextMenuMessage.getMsgId());
                        messageList.refresh();
                        //如果是闪信，需要删除点亮消息
                        EaseDingMessageHelper.get().delete(contextMenuMessage);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public void onEnterToChatDetails() {
        // Only group chats open details; if the group is missing from the local group manager, a
        // toast is shown instead.
        if (chatType == TYPE_GROUP) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                ToastUtil.showToast("找不到这个群组");
                return;
            }
            RouterManager.openGroupInfo(group.getGroupId());
        }
    }

    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // The message goes to ContextMenuActivity as an extra, and its result comes back through
        // onActivityResult under REQUEST_CONTEXT_MENU.
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message), REQUEST_CONTEXT_MENU);
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return null;
    }

}
