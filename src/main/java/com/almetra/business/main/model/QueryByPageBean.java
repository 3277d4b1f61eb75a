/*
 * Serializable model for one row of QueryMailPresenter's paged mail list; every field is a String.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class QueryByPageBean implements Serializable {

    public String id;
    public String content;
    public String type;
    public String isRead;
    public String createTime;
}
