/*
 * Serializable integral list entry; change type, total amount, creation time and description are
 * all strings.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class IntegralListBean implements Serializable{

   public String changeType;
    public String totalAmount;
    public String createTime;
    public String actTypeDesc;
}
