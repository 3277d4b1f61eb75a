/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat screen built in code: title bar, message list and input bar. Arguments: "chatType"
 * (1 single, 2 group, 3 chat room) and "userId" (the peer or group id). initView and setUpView run
 * in that order once the activity exists. Messages arriving for this conversation are shown and
 * marked read while the screen exists.
 */
public class EaseChatFragment extends Fragment {
    private static final int CHATTYPE_SINGLE = 1;
    private static final int CHATTYPE_GROUP = 2;
    private static final int CHATTYPE_CHATROOM = 3;

    protected String toChatUsername;
    protected int chatType;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected ClipboardManager clipboard;
    /** The message last long-pressed. */
    protected EMMessage contextMenuMessage;
    protected EMConversation conversation;

    private EaseChatFragmentHelper chatFragmentHelper;
    private LinearLayout rootView;
    private final List<String> atUsers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private EMMessageListener messageListener;

    /** The host's hooks into the chat screen. */
    public interface EaseChatFragmentHelper {
        /** Called on each message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /** The title bar's right icon was tapped. */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /** Return true when handled. */
        boolean onMessageBubbleClick(EMMessage message);

        /** contextMenuMessage holds the message when this is called. */
        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built in code here, whereas EaseUI inflates its own layout for this screen, so
        // there are no resource ids to find these views by.
        rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            chatType = args.getInt("chatType", CHATTYPE_SINGLE);
            toChatUsername = args.getString("userId");
        }
        initView();
        setUpView();
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    /** Builds the title bar, message list and input bar. */
    protected void initView() {
        Context context = getActivity();
        titleBar = new EaseTitleBar(context);
        messageList = new EaseChatMessageList(context);
        inputMenu = new EaseChatInputMenu(context);
        rootView.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        rootView.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    /** Opens the conversation, marks it read, shows its messages and starts listening. */
    protected void setUpView() {
        EMConversation.EMConversationType type = chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        if (chatType == CHATTYPE_SINGLE) {
            titleBar.setTitle(EaseCommonUtils.getNickname(toChatUsername, null, null));
        } else {
            EMGroup group = chatType == CHATTYPE_GROUP ? EMClient.getInstance().groupManager().getGroup(toChatUsername) : null;
            titleBar.setTitle(group != null ? group.getGroupName() : toChatUsername);
        }
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onEnterToChatDetails();
                }
            }
        });

        // Chat rooms are opened here without joining them, while EaseUI joins the room before
        // showing it.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
        // No custom row provider is asked for here: this stub never calls
        // onSetCustomChatRowProvider or onExtendMenuItemClick, though EaseUI calls both.
        messageList.init(conversation, new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });

        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (message.conversationId().equals(toChatUsername)) {
                        Runnable show = new Runnable() {
                            @Override
                            public void run() {
                                if (conversation != null && messageList != null) {
                                    conversation.markAllMessagesAsRead();
                                    messageList.refresh();
                                }
                            }
                        };
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            show.run();
                        } else {
                            handler.post(show);
                        }
                        return;
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            // Read, delivery and recall events change nothing here, while EaseUI refreshes the
            // message list on them.
            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        // The listener stays from here until onDestroyView, while EaseUI adds it in onResume and
        // removes it in onStop. So here, arriving messages are marked read even while the screen
        // is in the background.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onDestroyView() {
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Puts "@nickname " into the text box at the cursor and mentions the user in the next message;
     * the "@" itself is put only when autoAddAtSymbol is true. Group chats only.
     */
    public void inputAtUsername(String username, String groupId, boolean autoAddAtSymbol) {
        if (chatType != CHATTYPE_GROUP || username == null) {
            return;
        }
        if (!atUsers.contains(username)) {
            atUsers.add(username);
        }
        String text = (autoAddAtSymbol ? "@" : "") + EaseCommonUtils.getNickname(username, groupId, null) + " ";
        EditText editText = inputMenu.getPrimaryMenu().getEditText();
        int cursor = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(cursor, text);
    }

    /** Sends the text to this conversation and shows it. */
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        // Each user picked since the last send is mentioned, even if the name was erased from the
        // text. EaseUI instead checks the text for each name before adding the mention.
        if (!atUsers.isEmpty()) {
            message.setAttribute(EaseAtMessageHelper.AT_LIST, new JSONArray(atUsers));
            atUsers.clear();
        }
        sendMessage(message);
    }

    private void sendMessage(EMMessage message) {
        message.setTo(toChatUsername);
        message.setChatType(chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat
                : chatType == CHATTYPE_CHATROOM ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();
    }
}
