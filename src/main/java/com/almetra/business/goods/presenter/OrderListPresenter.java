/*
 * Loads one page of orders for a list view. loadList reads the status and optional name filter
 * stored through the setters, builds a sorted parameter map with the page and row count, sends it
 * signed through GoodsService, and passes the data or error message to the view if it is still
 * attached.
 */
package com.almetra.business.goods.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.goods.api.GoodsService;
import com.almetra.business.goods.model.OrderListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class OrderListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private String status;
    private String commodityName;

    private GoodsService goodsService;

    public OrderListPresenter() {
        goodsService = ApiCreator.getInstance().createApi(GoodsService.class);
    }

    /**
     * Takes effect on the next loadList call. Unlike the name filter, the status key is always put
     * into the parameter map, even when status is null, since TreeMap accepts null values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Name filter for the next loadList call; null or empty sends no filter.
     */
    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    @Override
    public void loadList(int page, int rows) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("status", status);
        params.put("currentPage", String.valueOf(page));
        params.put("rowsNumber", String.valueOf(rows));
        if (commodityName != null && !commodityName.isEmpty()) {
            params.put("commodityName", commodityName);
        }
        goodsService.queryOrders(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<OrderListResponse>() {
                    @Override
                    public void onSuccess(OrderListResponse response) {
                        // Only an attached view is updated; a reply arriving after detach is
                        // discarded.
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
