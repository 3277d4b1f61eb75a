/*
 * Loads one page of the signed-in user's trade records for a generic list view: loadList sends the
 * page number and size with the account's id and token through a signed body, then hands the
 * returned data to showList, or the error text to showError, only while the view is attached.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.model.TradeRecordResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class TradeRecordPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private OneCardService oneCardService;
    public TradeRecordPresenter() {
        oneCardService = ApiCreator.getInstance().createApi(OneCardService.class);
    }
    @Override
    public void loadList(int page, int limit) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userUUID", AccountManager.getMid());
        params.put("token", AccountManager.getToken());
        // Page and limit become decimal strings, e.g. page 2 with limit 20 is sent as pageNo "2"
        // and pageSize "20". No range check is made here, so the caller and server set the paging
        // rules.
        params.put("pageNo",String.valueOf(page));
        params.put("pageSize",String.valueOf(limit));
        oneCardService.getUserTradeRecords(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<TradeRecordResponse>() {
                    @Override
                    public void onSuccess(TradeRecordResponse response) {
                        // The response may arrive after the list screen has gone; the check drops
                        // it then.
                        if (isViewAttached()){
                            view.showList(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()){
                            view.showError(msg);
                        }
                    }
                });
    }
}
