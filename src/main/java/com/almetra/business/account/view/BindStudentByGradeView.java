/*
 * Implemented by a screen to receive the outcome of binding a student: a success flag, the
 * returned data and a message.
 */
package com.almetra.business.account.view;

import com.almetra.business.account.model.BindStudentBean;

public interface BindStudentByGradeView {
    void bindStudentByGradeReslut(boolean success, BindStudentBean data, String message);
}
