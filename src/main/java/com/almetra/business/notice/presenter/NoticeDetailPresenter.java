/*
 * Loads one notice's details and reports it as read, each as an asynchronous signed request
 * through NoticeService. Both methods send the user id and token plus the notice id. They deliver
 * results to the view only while it is still attached, so a response that arrives after the screen
 * closes is dropped. A successful loadDetail shows the detail; a successful markAsRead refreshes
 * and finishes the screen.
 */
package com.almetra.business.notice.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.notice.api.NoticeService;
import com.almetra.business.notice.contract.NoticeDetailContract;
import com.almetra.business.notice.model.NoticeDetailResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class NoticeDetailPresenter extends AbsPresenter<NoticeDetailContract.View>
        implements NoticeDetailContract.Presenter {
    /**
     * Created once per presenter at construction, from the shared ApiCreator.
     */
    private NoticeService noticeService = ApiCreator.getInstance()
            .createApi(NoticeService.class);

    @Override
    public void loadDetail(String id) {
        // A TreeMap keeps the keys sorted, so buildSignedBody receives them in the same key order
        // on every call.
        TreeMap<String, String> body = new TreeMap<>();
        body.put("userUUID", AccountManager.getMid());
        body.put("token", AccountManager.getToken());
        body.put("id", id);

        // The call is queued and returns at once; the callback runs later with either the parsed
        // response or an error code and message.
        noticeService.queryDetail(HttpUtils.buildSignedBody(body)).enqueue(new BaseCallback<NoticeDetailResponse>() {
            @Override
            public void onSuccess(NoticeDetailResponse detailResponse) {
                if (isViewAttached()) {
                    view.showDetail(detailResponse.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void markAsRead(String noticeId) {
        TreeMap<String, String> body = new TreeMap<>();
        body.put("userUUID", AccountManager.getMid());
        body.put("token", AccountManager.getToken());
        // The key here is noticeId, while loadDetail sends the notice's id under id.
        body.put("noticeId", noticeId);

        // The screen is refreshed and closed only after the receipt update succeeds; errors show the server message.
        noticeService.updateReceipt(HttpUtils.buildSignedBody(body)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    view.refreshAndFinish();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showMessage(message);
                }
            }
        });
    }
}
