/*
 * Shows the reserved-mobile update outcome as a flag and message.
 */
package com.almetra.business.account.view;

public interface UpdateReservedMobileView {
	void showResult(boolean success,String message);
}
