/*
 * Loads one page of purchase rows for a list view. The type comes from the constructor and
 * commodityId and classId from setters. loadList combines them with the page and row count into a
 * sorted map, sends it signed through GoodsService, and forwards the data or error message to an
 * attached view.
 */
package com.almetra.business.goods.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.goods.api.GoodsService;
import com.almetra.business.goods.model.PurchaseListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class PurchaseListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private String type,commodityId,classId;

    private GoodsService goodsService;

    public PurchaseListPresenter(String type) {
        this.type = type;
        goodsService = ApiCreator.getInstance().createApi(GoodsService.class);
    }

    /**
     * Both setters only store the value for later loadList calls; an id that was never set stays
     * null and is still put into the parameter map.
     */
    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void loadList(int page, int rows) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("commodityId", commodityId);
        params.put("classId", classId);
        params.put("currentPage", String.valueOf(page));
        params.put("rowsNumber", String.valueOf(rows));
        goodsService.queryPurchaseList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<PurchaseListResponse>() {
                    @Override
                    public void onSuccess(PurchaseListResponse response) {
                        // Replies arriving after the view detaches are ignored.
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
