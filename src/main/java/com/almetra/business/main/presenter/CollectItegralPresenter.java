/*
 * Requests the user's points and performs the points sign-in through AccountService, reporting
 * each outcome to a CollectItegralView. Each call sends an empty TreeMap to
 * HttpUtils.buildSignedBody and enqueues the request, so results arrive later in callbacks. The
 * view's result methods get a success flag, the data and an error string, which is empty on
 * success. The view is fixed at construction, and every callback returns without effect while it
 * is null.
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.api.AccountService;
import com.almetra.business.account.model.GetIntegralBean;
import com.almetra.business.account.model.IntegralSignBean;
import com.almetra.business.main.view.CollectItegralView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class CollectItegralPresenter {
    private CollectItegralView view;
    /**
     * Created once in the constructor from ApiCreator and shared by both requests.
     */
    private AccountService accountService;

    public CollectItegralPresenter(CollectItegralView view) {
        this.view = view;
        accountService = ApiCreator.getInstance().createApi(AccountService.class);
    }


    /**
     * May be called repeatedly; each call enqueues a new request, and nothing cancels earlier
     * ones.
     */
    public void loadIntegral() {
        // There are no request-specific parameters; the map is passed to buildSignedBody empty.
        TreeMap<String, String> params = new TreeMap<>();//创建集合参数
        accountService.getIntegral(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<GetIntegralBean>>() {
                          @Override
                          public void onSuccess(BaseResponse<GetIntegralBean> bean) {
                              if (view == null) {
                                  return;
                              }
                              // A null response or null data is dropped silently, so the view then
                              // gets neither a success nor a failure call for this request.
                              if (bean == null || bean.getData() == null) {
                                  return;
                              }
                              view.getIntegralResult(true, bean.getData(), "");
                          }

                          @Override
                          public void onError(int code, String str) {
                              if (view == null) {
                                  return;
                              }
                              // The error code is discarded; only the message string reaches the
                              // view.
                              view.getIntegralResult(false, null, str);
                          }
                      }
                );
    }

    /**
     * Same flow as loadIntegral, but only a null response is dropped here.
     */
    public void loadIntegralSign() {
        TreeMap<String, String> params = new TreeMap<>();//创建集合参数
        accountService.signIntegral(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BaseResponse<IntegralSignBean>>() {
                          @Override
                          public void onSuccess(BaseResponse<IntegralSignBean> bean) {
                              if (bean == null || view == null) {
                                  return;
                              }
                              // Unlike loadIntegral, null data is still reported as a success with
                              // a null payload.
                              view.onGetIntegralSign(true, bean.getData(), "");
                          }

                          @Override
                          public void onError(int code, String str) {
                              if (view == null) {
                                  return;
                              }
                              view.onGetIntegralSign(false, null, str);
                          }
                      }
                );
    }
}
