/*
 * Reports the send result and supplies the mobile number.
 */
package com.almetra.business.account.view;

public interface TeacherSmsCodeView {
	/**
	 * 发送手机号结果
	 */
	 void showSendState(boolean success);
	/**
	 * 获取手机号
	 */
	 String getMobile();
}
