/*
 * Carries the group member picked for an @ mention in the chat input.
 */
package com.almetra.business.im.event;

import com.almetra.business.im.model.GroupMember;

public class ChatAtEvent {

    public GroupMember member;

    public ChatAtEvent(GroupMember member) {
        this.member = member;
    }
}
