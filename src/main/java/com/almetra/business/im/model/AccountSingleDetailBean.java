/*
 * Serializable record of one two-account pairing, split into master and slave sides, each with
 * nickName, headPicUrl and roleType; the single detail query returns one.
 */
package com.almetra.business.im.model;

import java.io.Serializable;

public class AccountSingleDetailBean implements Serializable{
    public String masterAccountId;
    public String slaveAccountId;
    public String masterNickName;
    public String masterHeadPicUrl;
    public String masterRoleType;
    public String slaveNickName;
    public String slaveHeadPicUrl;
    public String slaveRoleType;
}
