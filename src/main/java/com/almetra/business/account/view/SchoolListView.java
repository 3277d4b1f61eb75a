/*
 * Receives a list of schools, or an error message text.
 */
package com.almetra.business.account.view;

import com.almetra.business.account.model.SchoolListBean;

import java.util.List;

public interface SchoolListView {
	void showSchools(List<SchoolListBean> schools);

	void showError(String msg);
}
