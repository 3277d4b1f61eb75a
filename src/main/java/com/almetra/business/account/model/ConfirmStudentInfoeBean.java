/*
 * Serializable holder for six public strings describing a student with their school, class and
 * master teacher.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class ConfirmStudentInfoeBean implements Serializable {

    public String masterTeacher;
    public String className;
    public String schoolName;
    public String studentName;
    public String schoolId;
    public String studentId;

}
