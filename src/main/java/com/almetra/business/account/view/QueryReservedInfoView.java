package com.almetra.business.account.view;

import com.almetra.business.account.model.SchoolListBean;

import java.util.List;

/**
 * Implemented by the screen. showSchools gets the list, and showReservedInfoError gets a message text.
 */
public interface QueryReservedInfoView{

	void showSchools(List<SchoolListBean> schools);

	void showReservedInfoError(String msg);
}
