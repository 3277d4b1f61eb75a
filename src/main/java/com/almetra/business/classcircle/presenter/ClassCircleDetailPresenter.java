/*
 * Loads and deletes a single class-circle post for its view. Each call puts the post id into a
 * sorted parameter map and turns it into a signed body through HttpUtils. The request is enqueued
 * on a service created once in the constructor, and the result reaches the view from the
 * asynchronous callback. Results are dropped when no view is attached by the time the reply
 * arrives.
 */
package com.almetra.business.classcircle.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.contract.ClassCircleDetailContract;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class ClassCircleDetailPresenter extends AbsPresenter<ClassCircleDetailContract.View> implements
    ClassCircleDetailContract.Presenter {

  private ClassCircleService classCircleService;

  public ClassCircleDetailPresenter() {
    classCircleService =
        ApiCreator.getInstance().createApi(ClassCircleService.class);
  }

  @Override
  public void loadDetail(String id) {
    // A TreeMap keeps its keys in sorted order, so the parameters reach buildSignedBody ordered by
    // key.
    TreeMap<String, String> params = new TreeMap<>();
    params.put("id", id);
    classCircleService.getMomentDetail(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<ClassCircleDetailResponse>() {
      @Override
      public void onSuccess(ClassCircleDetailResponse response) {
        if (isViewAttached()) {
          view.showDetail(response.getData());
        }
      }

      @Override
      public void onError(int code, String message) {
        if (isViewAttached()) {
          view.showError(message);
        }
      }
    });
  }

  @Override
  public void deleteClassCircle(String id) {
    TreeMap<String, String> params = new TreeMap<>();
    params.put("id", id);
    // The view is notified from the callbacks below, once the request result is known.
    classCircleService.deleteMoment(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {

      @Override
      public void onError(int code, String message) {
        if (isViewAttached()) {
          view.showError(message);
        }
      }

      @Override
      public void onSuccess(BaseResponse response) {
        if (isViewAttached()) {
          // Only a successful reply tells the view that the post is gone. On error the view is
          // just given the message.
          view.onClassCircleDeleted();
        }
      }
    });
  }
}
