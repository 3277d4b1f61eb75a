package com.almetra.business.im.event;

/**
 * A member row of the remove-members screen was selected or unselected.
 */
public class GroupDelMemberEvent {

    public String accountId;
    public String nickName;
    public String headPicUrl;
    public boolean selected;

    public GroupDelMemberEvent(String accountId, String nickName, String headPicUrl, boolean selected) {
        this.accountId = accountId;
        this.nickName = nickName;
        this.headPicUrl = headPicUrl;
        this.selected = selected;
    }
}
