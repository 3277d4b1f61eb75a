/*
 * Serializable payload of a student bind result, carrying the student id.
 */
package com.almetra.business.account.model;

import java.io.Serializable;

public class BindStudentBean implements Serializable{

    public String studentId;
}
