/*
 * Serializable group member whose identity is its account alone; a new member's choseStatus is 0,
 * the value of MEMBER_NORMAL.
 */
package com.almetra.business.im.model;

import java.io.Serializable;
import java.util.Objects;

public class GroupMember implements Serializable{
    public static final int MEMBER_NORMAL = 0;
    public static final int MEMBER_CHOSE = 1;

    public String groupId;
    public String nickName;
    public String account;
    public String headPicUrl;
    public int choseStatus;

    /**
     * groupId, nickName, headPicUrl and choseStatus are all ignored, so the same account in two
     * groups compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupMember that = (GroupMember) o;
        return Objects.equals(account, that.account);
    }

    @Override
    public int hashCode() {
        return Objects.hash(account);
    }
}
