/*
 * Serializable model that holds a school's id and name as strings.
 */
package com.almetra.business.main.model;

import java.io.Serializable;

public class SchoolQuestionListBean implements Serializable {

    public String schoolId;
    public String schoolName;
}
