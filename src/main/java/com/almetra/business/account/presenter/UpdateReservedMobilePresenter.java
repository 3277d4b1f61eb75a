/*
 * Sends a request to update the reserved mobile number for one school and reports the outcome to a
 * view. The constructor creates the account API once. Each call builds a signed body from the
 * school id and enqueues the request, and the callback passes either a success message or the
 * error message to the view.
 */
package com.almetra.business.account.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.view.UpdateReservedMobileView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class UpdateReservedMobilePresenter {
	private AccountService accountService;
	private UpdateReservedMobileView view;
	public UpdateReservedMobilePresenter(UpdateReservedMobileView view){
		this.view = view;
		accountService = ApiCreator.getInstance().createApi(AccountService.class);
	}

	/**
	 * 修改预留手机号
	 * @param schoolId 学校id
	 */
	public void updateReservedMobile(String schoolId){
		// A TreeMap keeps the parameters ordered by key before they are turned into the signed
		// body.
		TreeMap<String,String> map = new TreeMap<>();
		map.put("schoolId", schoolId);
		accountService.updateReservedMobile(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse value) {
				// A null view or a null response means nothing is reported.
				if(view == null||value == null){
					return;
				}
				// A response that is not successful reports nothing at all, neither success nor
				// failure.
				if(value.isSuccess()){
					view.showResult(true,"预留手机号更新成功");
				}
			}

			@Override
			public void onError(int code, String msg) {
				if(view == null){
					return;
				}
				// Errors are shown with success false and the callback's message as given.
				view.showResult(false,msg);
			}
		});
	}
}
