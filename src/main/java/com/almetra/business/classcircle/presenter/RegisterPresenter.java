/*
 * Loads register statistics for the class the RegisterView reports and passes them to that view.
 * Unlike the other presenters, it holds the view from its constructor rather than through
 * attachment. Its callbacks therefore call the view with no attachment check.
 */
package com.almetra.business.classcircle.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.RegisterListResponse;
import com.almetra.business.classcircle.view.RegisterView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class RegisterPresenter {
  private RegisterView      registerView;
  private ClassCircleService classCircleService;

  public RegisterPresenter(RegisterView registerView) {
    this.registerView = registerView;
    classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
  }

  public void loadRegisterList() {
    // Without a view or a service, the call does nothing.
    if (registerView == null || classCircleService == null){return;}
    TreeMap<String, String> params = new TreeMap<>();
    // The class id is whatever the view reports through getClassId at call time.
    params.put("classId",registerView.getClassId());
    classCircleService.listRegisters(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<RegisterListResponse>>() {
      @Override public void onError(int code, String message) {
        registerView.showError(message);
      }

      @Override public void onSuccess(BaseResponse response) {
        if (response == null){return;}
        // onSuccess takes a raw BaseResponse, so getData is cast back to RegisterListResponse. A
        // null response is ignored.
        registerView.showRegisterList((RegisterListResponse) response.getData());
      }
    });
  }
}
