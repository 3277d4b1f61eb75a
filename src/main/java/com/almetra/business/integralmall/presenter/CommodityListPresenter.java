/*
 * Loads one page of commodities for a fixed type and an optional keyword into a list view. It
 * follows the AbsPresenter contract: the view is inherited, and results are delivered only while
 * isViewAttached reports true. The type is fixed at construction. Each loadList call reads the
 * current keyword, so setKeyword must be called before loadList for a search to include it.
 */
package com.almetra.business.integralmall.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.api.IntegralMallService;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class CommodityListPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {

    private IntegralMallService service;

    /**
     * Set once in the constructor and sent with every page request.
     */
    private String type;

    private String keyword;

    public CommodityListPresenter(String type) {
        this.type = type;
        service = ApiCreator.getInstance().createApi(IntegralMallService.class);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * page is sent as currentPage and pageSize as rowsNumber. For example, loadList(2, 10)
     * sends "2" and "10".
     */
    @Override
    public void loadList(int page, int pageSize) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("rowsNumber", String.valueOf(pageSize));
        map.put("type", type);
        // If setKeyword was never called, this entry holds null.
        map.put("keyword", keyword);

        service.getCommodityList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<List<IntegralMallMainBean.IntegralMallMainItemBean>>>() {

            @Override
            public void onSuccess(BaseResponse<List<IntegralMallMainBean.IntegralMallMainItemBean>> response) {
                // A result that arrives after the view has detached is dropped.
                if (isViewAttached()) {
                    view.showList(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (isViewAttached()) {
                    // The error text goes to showError only while the view is still attached.
                    view.showError(message);
                }
            }
        });
    }
}
