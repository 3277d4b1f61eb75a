/*
 * Stand-in for the HuanXin IM SDK, written for this project (not the vendor's code). There is no IM
 * server here: this class is the process-wide in-memory service that every EMClient talks to. It
 * keeps each user's conversations and all groups, routes messages to the receivers and tells the
 * clients logged in as them. Callbacks run on the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * All mutable state here (the client list, the per-user conversation stores, the group map and
 * each EMClient's currentUser) is read and changed under LOCK, while listener callbacks are
 * gathered inside the lock and made only after it is released. A user's conversation moves between
 * the listed and kept maps: deleting it without its messages parks it in kept, and the next lookup
 * or filed message moves that same object back to listed. Sending works out the receivers under
 * the lock. Unless the message is CMD, it files the message for the sender and a copyForReceiver
 * for each receiver. It then hands every client logged in as a receiver its batch through
 * EMChatManager.deliver. Group calls go through the group, memberGroup and ownedGroup checks,
 * which throw HyphenateException with the codes declared at the top, and only the owner may add,
 * remove, rename or dissolve. Member lists are paged by a cursor that is the decimal start index,
 * and an empty cursor means there is no further page.
 */
public final class EMCloud {
    static final int ERR_INVALID_USER = 101;
    static final int ERR_ALREADY_LOGGED_IN = 200;
    static final int ERR_NOT_LOGGED_IN = 201;
    static final int ERR_LOGGED_IN_ELSEWHERE = 206;
    static final int ERR_NO_RECEIVER = 500;
    static final int ERR_ATTRIBUTE = 501;
    static final int ERR_GROUP_NOT_FOUND = 600;
    static final int ERR_GROUP_FULL = 601;
    static final int ERR_NOT_MEMBER = 602;
    static final int ERR_PERMISSION = 603;

    private static final String TAG = "EMCloud";
    static final Object LOCK = new Object();
    private static final AtomicLong SEQ = new AtomicLong();
    private static final List<EMClient> clients = new ArrayList<>();
    private static final Map<String, Store> stores = new HashMap<>();
    private static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    static volatile boolean debug;

    /** One user's conversations: those listed, and those deleted with their messages kept. */
    private static final class Store {
        final Map<String, EMConversation> listed = new HashMap<>();
        final Map<String, EMConversation> kept = new HashMap<>();
    }

    private EMCloud() {
    }

    /**
     * Another client (device) on the same cloud, for a second user in tests: log it in, then send
     * messages or change groups through its managers; the app's client gets them as from another
     * user.
     */
    public static EMClient newClient() {
        return new EMClient();
    }

    /** Forgets every conversation and group and logs every client out; listeners stay registered. */
    public static void reset() {
        synchronized (LOCK) {
            stores.clear();
            groups.clear();
            for (EMClient client : clients) {
                client.currentUser = null;
            }
        }
    }

    static void attach(EMClient client) {
        synchronized (LOCK) {
            clients.add(client);
        }
    }

    static long nextSeq() {
        return SEQ.incrementAndGet();
    }

    static String nextId() {
        return String.valueOf(100000000000L + nextSeq());
    }

    /** Clients logged in as the user, other than the given one. Call under LOCK. */
    static List<EMClient> clientsOf(String user, EMClient except) {
        List<EMClient> result = new ArrayList<>();
        for (EMClient client : clients) {
            if (client != except && user.equals(client.currentUser)) {
                result.add(client);
            }
        }
        return result;
    }

    private static Store store(String user) {
        Store store = stores.get(user);
        if (store == null) {
            store = new Store();
            stores.put(user, store);
        }
        return store;
    }

    // ---- conversations ----

    static EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        synchronized (LOCK) {
            Store store = store(user);
            EMConversation conversation = store.listed.get(id);
            if (conversation == null) {
                conversation = store.kept.remove(id);
                if (conversation == null && create) {
                    conversation = new EMConversation(id, type);
                }
                if (conversation != null) {
                    store.listed.put(id, conversation);
                }
            }
            return conversation;
        }
    }

    /** The user's conversations, latest change first. */
    static Map<String, EMConversation> conversations(String user) {
        List<EMConversation> list;
        synchronized (LOCK) {
            list = new ArrayList<>(store(user).listed.values());
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.lastActive, a.lastActive);
            }
        });
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (EMConversation conversation : list) {
            result.put(conversation.conversationId(), conversation);
        }
        return result;
    }

    static boolean deleteConversation(String user, String id, boolean deleteMessages) {
        synchronized (LOCK) {
            Store store = store(user);
            EMConversation conversation = store.listed.remove(id);
            if (conversation == null) {
                return deleteMessages && store.kept.remove(id) != null;
            }
            conversation.markAllMessagesAsRead();
            if (!deleteMessages) {
                store.kept.put(id, conversation);
            }
            return true;
        }
    }

    private static void file(String user, EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.valueOf(message.chatType.name());
        conversation(user, message.conversationId(), type, true).append(message);
    }

    // ---- messages ----

    static void send(EMClient sender, EMMessage message) {
        int error = 0;
        String description = null;
        Map<EMClient, List<EMMessage>> deliveries = new LinkedHashMap<>();
        synchronized (LOCK) {
            String from = sender.currentUser;
            List<String> receivers = new ArrayList<>();
            if (from == null) {
                error = ERR_NOT_LOGGED_IN;
                description = "not logged in";
            } else if (message.to == null || message.to.isEmpty()) {
                error = ERR_NO_RECEIVER;
                description = "the message has no receiver";
            } else if (message.chatType == EMMessage.ChatType.Chat) {
                if (!message.to.equals(from)) {
                    receivers.add(message.to);
                }
            } else if (message.chatType == EMMessage.ChatType.GroupChat) {
                EMGroup group = groups.get(message.to);
                if (group == null) {
                    error = ERR_GROUP_NOT_FOUND;
                    description = "group " + message.to + " does not exist";
                } else if (!group.contains(from)) {
                    error = ERR_NOT_MEMBER;
                    description = "not a member of group " + message.to;
                } else {
                    receivers.add(group.owner);
                    receivers.addAll(group.members);
                    receivers.remove(from);
                }
            } else {
                error = ERR_GROUP_NOT_FOUND;
                description = "chat room " + message.to + " does not exist";
            }
            if (error == 0) {
                boolean cmd = message.type == EMMessage.Type.CMD;
                message.from = from;
                message.received = false;
                message.unread = false;
                if (!cmd) {
                    file(from, message);
                }
                for (String receiver : receivers) {
                    EMMessage copy = message.copyForReceiver();
                    if (!cmd) {
                        file(receiver, copy);
                    }
                    for (EMClient client : clientsOf(receiver, null)) {
                        List<EMMessage> list = deliveries.get(client);
                        if (list == null) {
                            list = new ArrayList<>();
                            deliveries.put(client, list);
                        }
                        list.add(copy);
                    }
                }
            }
        }
        if (debug) {
            EMLog.d(TAG, (error == 0 ? "sent " : "not sent (" + description + ") ") + message);
        }
        for (Map.Entry<EMClient, List<EMMessage>> entry : deliveries.entrySet()) {
            entry.getKey().chatManager().deliver(entry.getValue(), message.type == EMMessage.Type.CMD);
        }
    }

    // ---- groups ----

    static String user(EMClient client) throws HyphenateException {
        String user = client.currentUser;
        if (user == null) {
            throw new HyphenateException(ERR_NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    private static EMGroup group(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(ERR_GROUP_NOT_FOUND, "group " + groupId + " does not exist");
        }
        return group;
    }

    private static EMGroup memberGroup(EMClient client, String groupId) throws HyphenateException {
        EMGroup group = group(groupId);
        if (!group.contains(user(client))) {
            throw new HyphenateException(ERR_NOT_MEMBER, "not a member of group " + groupId);
        }
        return group;
    }

    private static EMGroup ownedGroup(EMClient client, String groupId) throws HyphenateException {
        EMGroup group = group(groupId);
        if (!group.owner.equals(user(client))) {
            throw new HyphenateException(ERR_PERMISSION, "only the owner of group " + groupId + " may do this");
        }
        return group;
    }

    /** Adds the users who are not yet in the group, within its size limit. */
    private static void join(EMGroup group, String[] users) throws HyphenateException {
        List<String> added = new ArrayList<>();
        for (String user : users) {
            if (user != null && !user.isEmpty() && !group.contains(user) && !added.contains(user)) {
                added.add(user);
            }
        }
        if (group.maxUsers > 0 && group.getMemberCount() + added.size() > group.maxUsers) {
            throw new HyphenateException(ERR_GROUP_FULL, "a group holds at most " + group.maxUsers + " users");
        }
        group.members.addAll(added);
    }

    static EMGroup createGroup(EMClient client, String name, String[] members, EMGroupOptions options) throws HyphenateException {
        synchronized (LOCK) {
            EMGroup group = new EMGroup(nextId(), name, user(client), options.maxUsers);
            join(group, members);
            groups.put(group.groupId, group);
            return group.copy();
        }
    }

    static void addUsers(EMClient client, String groupId, String[] members) throws HyphenateException {
        synchronized (LOCK) {
            join(ownedGroup(client, groupId), members);
        }
    }

    static void removeUser(EMClient client, String groupId, String user) throws HyphenateException {
        List<EMClient> told;
        String name;
        synchronized (LOCK) {
            EMGroup group = ownedGroup(client, groupId);
            if (!group.members.remove(user)) {
                throw new HyphenateException(ERR_NOT_MEMBER, user + " is not a member of group " + groupId);
            }
            name = group.groupName;
            told = clientsOf(user, client);
        }
        for (EMClient other : told) {
            for (EMGroupChangeListener listener : other.groupManager().listeners) {
                listener.onUserRemoved(groupId, name);
            }
        }
    }

    static void changeName(EMClient client, String groupId, String name) throws HyphenateException {
        synchronized (LOCK) {
            ownedGroup(client, groupId).groupName = name;
        }
    }

    static void leave(EMClient client, String groupId) throws HyphenateException {
        synchronized (LOCK) {
            EMGroup group = memberGroup(client, groupId);
            if (group.owner.equals(client.currentUser)) {
                throw new HyphenateException(ERR_PERMISSION, "the owner cannot leave the group; dissolve it instead");
            }
            group.members.remove(client.currentUser);
        }
    }

    static void destroy(EMClient client, String groupId) throws HyphenateException {
        List<EMClient> told = new ArrayList<>();
        String name;
        synchronized (LOCK) {
            EMGroup group = ownedGroup(client, groupId);
            groups.remove(groupId);
            name = group.groupName;
            for (String member : group.members) {
                told.addAll(clientsOf(member, client));
            }
        }
        for (EMClient other : told) {
            for (EMGroupChangeListener listener : other.groupManager().listeners) {
                listener.onGroupDestroyed(groupId, name);
            }
        }
    }

    static EMGroup fetchGroup(EMClient client, String groupId) throws HyphenateException {
        synchronized (LOCK) {
            return memberGroup(client, groupId).copy();
        }
    }

    /** The client's user's groups; empty when no one is logged in. */
    static List<EMGroup> joinedGroups(EMClient client) {
        List<EMGroup> result = new ArrayList<>();
        synchronized (LOCK) {
            for (EMGroup group : groups.values()) {
                if (client.currentUser != null && group.contains(client.currentUser)) {
                    result.add(group.copy());
                }
            }
        }
        return result;
    }

    static EMCursorResult<String> members(EMClient client, String groupId, String cursor, int pageSize) throws HyphenateException {
        synchronized (LOCK) {
            List<String> members = memberGroup(client, groupId).members;
            int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
            int end = Math.min(members.size(), start + Math.max(pageSize, 1));
            List<String> page = new ArrayList<>(members.subList(Math.min(start, end), end));
            return new EMCursorResult<>(page, end < members.size() ? String.valueOf(end) : "");
        }
    }
}
