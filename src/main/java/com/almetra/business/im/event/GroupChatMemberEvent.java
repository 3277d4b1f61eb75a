package com.almetra.business.im.event;

/**
 * A teacher row of the group member picker was chosen (add true) or unchosen.
 */
public class GroupChatMemberEvent {

    public String accountId;
    public String nickName;
    public String headPicUrl;
    public boolean add;

    public GroupChatMemberEvent(String accountId, String nickName, String headPicUrl, boolean add) {
        this.accountId = accountId;
        this.nickName = nickName;
        this.headPicUrl = headPicUrl;
        this.add = add;
    }
}
