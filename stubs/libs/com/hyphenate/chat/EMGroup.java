/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * A snapshot of a group as the in-memory cloud held it when it was read. The member list does not
 * hold the owner; the member count does.
 */
public class EMGroup {
    final String groupId;
    final String owner;
    String groupName;
    int maxUsers;
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner, int maxUsers) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.maxUsers = maxUsers;
    }

    EMGroup copy() {
        EMGroup copy = new EMGroup(groupId, groupName, owner, maxUsers);
        copy.members.addAll(members);
        return copy;
    }

    boolean contains(String user) {
        return owner.equals(user) || members.contains(user);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** A new list on each call; it does not hold the owner. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public int getMemberCount() {
        return members.size() + 1;
    }
}
