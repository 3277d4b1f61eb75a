/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first. Each row is the sender's name over the message
 * text; the user's own messages are aligned right. The name stands for the avatar.
 */
public class EaseChatMessageList extends ListView {
    private EMConversation conversation;
    private MessageListItemClickListener itemClickListener;
    private final List<EMMessage> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface MessageListItemClickListener {
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (8 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.addView(new TextView(getContext()));
                row.addView(new TextView(getContext()));
            }
            final EMMessage message = getItem(position);
            boolean own = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
            row.setGravity(own ? Gravity.END : Gravity.START);
            TextView nameView = (TextView) row.getChildAt(0);
            TextView textView = (TextView) row.getChildAt(1);
            String groupId = conversation.isGroup() ? conversation.conversationId() : null;
            nameView.setText(EaseCommonUtils.getNickname(message.getFrom(), groupId, new EaseUI.NickCallback() {
                @Override
                public void onGetUser(EaseUser user) {
                    refresh();
                }
            }));
            textView.setText(EaseCommonUtils.getMessageDigest(message, getContext()));
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarClick(message.getFrom());
                    }
                }
            });
            nameView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onUserAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The result is ignored, so a tap the host does not handle does nothing,
                        // while EaseUI's rows then open the image, play the voice and so on.
                        itemClickListener.onBubbleClick(message);
                    }
                }
            });
            textView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBubbleLongClick(message);
                    }
                    return true;
                }
            });
            return row;
        }
    };

    public EaseChatMessageList(Context context) {
        super(context);
        setDivider(null);
        setAdapter(adapter);
    }

    public void init(EMConversation conversation, MessageListItemClickListener listener) {
        this.conversation = conversation;
        this.itemClickListener = listener;
        refresh();
    }

    /** Reloads the messages and shows the latest; may be called from any thread. */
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
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Every refresh scrolls to the newest row, whereas EaseUI's refresh keeps the position and
        // leaves scrolling to refreshSelectLast.
        setSelection(messages.size() - 1);
    }
}
