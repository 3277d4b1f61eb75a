/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Groups of the in-memory cloud. Only the owner adds or removes members, renames or dissolves a
 * group; members other than the owner may leave it. Returned groups are snapshots.
 */
public class EMGroupManager {

    public enum EMGroupStyle { EMGroupStylePrivateOnlyOwnerInvite }

    private final EMClient client;
    final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Groups live in memory already; there is nothing to load. */
    public void loadAllGroups() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Makes a group owned by the logged-in user with the given members. The description and the
     * invitation text are not kept: no caller reads them back.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option) throws HyphenateException {
        return EMCloud.createGroup(client, groupName, allMembers, option);
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        EMCloud.addUsers(client, groupId, newMembers);
    }

    /** The removed user's clients hear onUserRemoved. */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMCloud.removeUser(client, groupId, username);
    }

    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMCloud.changeName(client, groupId, changedGroupName);
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        EMCloud.leave(client, groupId);
    }

    /** The members' clients hear onGroupDestroyed. */
    public void destroyGroup(String groupId) throws HyphenateException {
        EMCloud.destroy(client, groupId);
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        return EMCloud.fetchGroup(client, groupId);
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        EMCloud.user(client);
        return EMCloud.joinedGroups(client);
    }

    public List<EMGroup> getAllGroups() {
        return EMCloud.joinedGroups(client);
    }

    /** The group when the logged-in user belongs to it, else null. */
    public EMGroup getGroup(String groupId) {
        try {
            return EMCloud.fetchGroup(client, groupId);
        } catch (HyphenateException e) {
            return null;
        }
    }

    /** A page of member ids (without the owner); start with an empty cursor. */
    public EMCursorResult<String> fetchGroupMembers(String groupId, String cursor, int pageSize) throws HyphenateException {
        return EMCloud.members(client, groupId, cursor, pageSize);
    }
}
