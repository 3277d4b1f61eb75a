/*
 * Loads one page of school notices for the shared list view, sending the user id, token, page
 * number and page size as a signed body. Results reach the view only while it is attached.
 */
package com.almetra.business.notice.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.notice.api.NoticeService;
import com.almetra.business.notice.model.NoticeListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class NoticeListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {
    private NoticeService noticeService = ApiCreator.getInstance().createApi(NoticeService.class);

    @Override
    public void loadList(final int page, int pageSize) {
        TreeMap<String, String> body = new TreeMap<>();
        body.put("userUUID", AccountManager.getMid());
        body.put("token", AccountManager.getToken());
        // The page number and page size are sent as strings under currentPage and rowsNumber.
        body.put("currentPage", String.valueOf(page));
        body.put("rowsNumber", String.valueOf(pageSize));

        noticeService.queryPage(HttpUtils.buildSignedBody(body)).enqueue(new BaseCallback<NoticeListResponse>() {
            @Override
            public void onSuccess(NoticeListResponse response) {
                if (isViewAttached()) {
                    view.showList(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failure passes null to showList instead of the error message, so the view gets
                // neither a list nor any error text.
                if (isViewAttached()) {
                    view.showList(null);
                }
            }
        });
    }
}
