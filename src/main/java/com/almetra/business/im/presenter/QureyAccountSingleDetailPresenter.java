/*
 * Looks up the stored detail of one two-account pairing and passes it to the view given at
 * construction. The ids are sent exactly as supplied; nothing here reorders them, unlike
 * AddAccountSingleDetailPresenter, which orders them by string comparison before sending.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.AccountSingleDetailBean;
import com.almetra.business.im.view.QureyAccountSingleDetailView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class QureyAccountSingleDetailPresenter {

    private ImService imService;
    private QureyAccountSingleDetailView view;

    public QureyAccountSingleDetailPresenter(QureyAccountSingleDetailView view) {
        this.view = view;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    public void queryAccountSingleDetail(String masterAccountId,String slaveAccountId) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("masterAccountId", masterAccountId);
        treeMap.put("slaveAccountId", slaveAccountId);
        imService.queryAccountSingleDetail(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse<AccountSingleDetailBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<AccountSingleDetailBean> data) {
                        // A successful response passes its single bean; an unsuccessful one skips
                        // the view entirely.
                        if (null != view && null != data && data.isSuccess()) {
                            view.onSingleDetailResult(true, data.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (null != view) {
                            // Failures report false with a null bean and drop the error message,
                            // so the view cannot show why the query failed.
                            view.onSingleDetailResult(false, null);
                        }
                    }
                });
    }
}
