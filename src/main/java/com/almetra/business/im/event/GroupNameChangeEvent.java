package com.almetra.business.im.event;

/**
 * A group got a new name; notifyMembers is true when this user renamed it and the chat should tell
 * the other members.
 */
public class GroupNameChangeEvent {

    public String groupId;
    public String newName;
    public boolean notifyMembers;

    public GroupNameChangeEvent(String groupId, String newName, boolean notifyMembers) {
        this.groupId = groupId;
        this.newName = newName;
        this.notifyMembers = notifyMembers;
    }
}
