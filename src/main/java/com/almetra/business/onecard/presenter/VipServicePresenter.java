/*
 * Lists VIP equities for one service type and checks whether the user has a bound bank card,
 * reporting both through VipServiceContract.View. The type is fixed when the presenter is built
 * and is sent with every equity listing. In both calls an error is shown as a toast before the
 * view is updated, and each callback acts only while the view is attached.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.util.CollectionUtils;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.onecard.api.VipService;
import com.almetra.business.onecard.contract.VipServiceContract;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.VipServiceResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class VipServicePresenter extends AbsPresenter<VipServiceContract.View> implements VipServiceContract.Presenter {
    private VipService vipService;
    /**
     * Service type from the constructor, sent as a decimal string in the type field, e.g. 3
     * becomes "3".
     */
    private int serviceType;

    public VipServicePresenter(int type) {
        serviceType = type;
        vipService = ApiCreator.getInstance().createApi(VipService.class);
    }

    @Override
    public void loadCardList() {
        TreeMap<String, String> params = new TreeMap<>();
        // Always asks for the first page with up to 200 rows, so entries past the 200th are not
        // fetched here.
        params.put("currentPage", "1");
        params.put("rowsNumber", "200");
        params.put("type", serviceType + "");
        vipService.listVipEquities(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<VipServiceResponse>() {
                    @Override
                    public void onSuccess(VipServiceResponse response) {
                        if (isViewAttached()) {
                            view.showVipServices(response.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            ToastUtil.showToast(msg);
                            // On error the view receives null, so showVipServices has to handle a
                            // null list.
                            view.showVipServices(null);
                        }
                    }
                });
    }

    @Override
    public void loadVipServices() {
        // The field map is empty: no user id or token is put here, unlike the card-list requests
        // in the other presenters.
        TreeMap<String, String> params = new TreeMap<>();
        vipService.queryCardList(HttpUtils.buildSignedBody(params))
                .enqueue(new BaseCallback<BankListResponse>() {
                    @Override
                    public void onSuccess(BankListResponse response) {
                        // An empty card list opens the bind page and leaves the view untouched; a
                        // non-empty list calls setLoading(true), while an error calls
                        // setLoading(false) after the toast.
                        if (isViewAttached()) {
                            // no bound bank card yet: open the bind-card page
                            if (CollectionUtils.isEmpty(response.getData())) {
                                RouterManager.openBindBank(true);
                            } else
                                view.setLoading(true);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (isViewAttached()) {
                            ToastUtil.showToast(msg);
                            view.setLoading(false);
                        }
                    }
                });
    }
}
