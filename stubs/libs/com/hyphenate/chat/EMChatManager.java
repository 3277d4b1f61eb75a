/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in user's conversations and messages, kept by the in-memory cloud.
 */
public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** Conversations live in memory already; there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Stores the message in the sender's and receivers' conversations (CMD messages are only
     * passed on) and tells the receivers' listeners.
     */
    public void sendMessage(EMMessage message) {
        EMCloud.send(client, message);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(List<EMMessage> messages, boolean cmd) {
        List<EMMessage> list = Collections.unmodifiableList(messages);
        for (EMMessageListener listener : listeners) {
            if (cmd) {
                listener.onCmdMessageReceived(list);
            } else {
                listener.onMessageReceived(list);
            }
        }
    }

    /** The conversation with the id, made when missing and create is true; null when logged out. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.getCurrentUser();
        return user == null ? null : EMCloud.conversation(user, id, type, createIfNotExists);
    }

    /** The logged-in user's conversations by id, latest change first. */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        return user == null ? Collections.<String, EMConversation>emptyMap() : EMCloud.conversations(user);
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Takes the conversation off the list and marks it read. Its messages come back with it when it
     * is opened again or gets a new message, unless deleteMessages is true.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        return user != null && EMCloud.deleteConversation(user, id, deleteMessages);
    }
}
