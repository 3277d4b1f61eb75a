/*
 * One serializable school entry, used by both the school list and the reserved-info results.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class SchoolListBean implements Serializable{

    public String schoolId;
    public String schoolName;
    public String mobile;
    public String uniqueKey;
}
