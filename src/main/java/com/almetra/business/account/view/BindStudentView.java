/*
 * Receives a student bind outcome: success flag, student and message.
 */
package com.almetra.business.account.view;

import com.almetra.business.account.model.BindStudentBean;

public interface BindStudentView  {
	void onBindResult(boolean bindSuc, BindStudentBean student, String msg);
}
