/*
 * Loads one page of goods for a list view. loadList builds a sorted parameter map from the type
 * and fromType fixed at construction plus the page and row count, sends it signed through
 * GoodsService, and hands the reply's data or error message to the attached view.
 */
package com.almetra.business.goods.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.goods.api.GoodsService;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class GoodsListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private String type, fromType;

    private GoodsService goodsService;

    /**
     * Both filters are private with no setters, so they stay fixed for this presenter's lifetime,
     * and another category needs a new presenter.
     */
    public GoodsListPresenter(String type, String fromType) {
        this.type = type;
        this.fromType = fromType;
        goodsService = ApiCreator.getInstance().createApi(GoodsService.class);
    }

    @Override
    public void loadList(int page, int rows) {
        // TreeMap keeps the body fields in alphabetical key order, not in put order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("fromType", fromType);
        params.put("currentPage", String.valueOf(page));
        params.put("rowsNumber", String.valueOf(rows));
        goodsService.queryGoods(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<GoodsListResponse>() {
                    @Override
                    public void onSuccess(GoodsListResponse response) {
                        // The request completes asynchronously, so the view may have detached by
                        // the time it returns; the reply is then dropped rather than delivered.
                        if (isViewAttached()) {
                            view.showList(response.getData());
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
}
