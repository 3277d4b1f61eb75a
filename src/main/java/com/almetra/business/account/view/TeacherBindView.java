/*
 * Receives a teacher bind result bean, or an error message.
 */
package com.almetra.business.account.view;

import com.almetra.business.account.model.TeacherbindBean;

public interface TeacherBindView {
	 void showBindResult(TeacherbindBean data);

	void showError(String msg);
}
