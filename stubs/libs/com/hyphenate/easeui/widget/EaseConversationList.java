/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's conversations that hold messages, latest first. Each row is the peer's or
 * group's name with the unread count, over the last message.
 */
public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Each row is only two plain text lines, the name with the unread count and the message
        // digest, whereas EaseUI's conversation row also shows an avatar and the last message's
        // time and puts the unread count in a badge.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.addView(new TextView(getContext()));
                row.addView(new TextView(getContext()));
            }
            EMConversation conversation = getItem(position);
            String name;
            if (conversation.isGroup()) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
                name = group != null ? group.getGroupName() : conversation.conversationId();
            } else {
                name = EaseCommonUtils.getNickname(conversation.conversationId(), null, new EaseUI.NickCallback() {
                    @Override
                    public void onGetUser(EaseUser user) {
                        refresh();
                    }
                });
            }
            int unread = conversation.getUnreadMsgCount();
            ((TextView) row.getChildAt(0)).setText(unread > 0 ? name + " (" + unread + ")" : name);
            String digest = "";
            boolean atMe = false;
            for (EMMessage message : conversation.getAllMessages()) {
                digest = EaseCommonUtils.getMessageDigest(message, getContext());
                atMe |= message.isUnread() && EaseAtMessageHelper.get().isAtMeMsg(message);
            }
            ((TextView) row.getChildAt(1)).setText(atMe ? "[有人@我] " + digest : digest);
            return row;
        }
    };

    public EaseConversationList(Context context) {
        super(context);
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return position < conversations.size() ? conversations.get(position) : null;
    }

    /** Reloads the conversations; may be called from any thread. */
    public void refresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
            return;
        }
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
