/*
 * Serializable record of one account in a group, all fields plain strings; the group detail query
 * returns a list of these.
 */
package com.almetra.business.im.model;

import java.io.Serializable;

public class AccountGroupDetailBean implements Serializable{
    public String accountId;
    public String headPicUrl;
    public String nickName;
    public String roleType;
}
