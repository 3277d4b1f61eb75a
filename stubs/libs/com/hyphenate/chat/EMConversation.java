/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The logged-in user's messages with one peer or in one group, oldest first.
 */
public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    /** Order of the latest change, for sorting the conversation list. */
    long lastActive;

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    void append(EMMessage message) {
        synchronized (messages) {
            messages.add(message);
        }
        lastActive = EMCloud.nextSeq();
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public List<EMMessage> getAllMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        int count = 0;
        synchronized (messages) {
            for (EMMessage message : messages) {
                if (message.unread) {
                    count++;
                }
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        synchronized (messages) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
        }
    }

    public void removeMessage(String msgId) {
        synchronized (messages) {
            for (Iterator<EMMessage> it = messages.iterator(); it.hasNext(); ) {
                if (it.next().msgId.equals(msgId)) {
                    it.remove();
                    return;
                }
            }
        }
    }
}
