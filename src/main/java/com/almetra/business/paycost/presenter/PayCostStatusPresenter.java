/*
 * Loads one page of per-student payment rows for one expense item and class, filtered by a type
 * fixed at construction. The fragments set the expense id and class id through the setters before
 * loadList runs. Both values are read on every call, so a later setClassId takes effect at the
 * next load.
 */
package com.almetra.business.paycost.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.paycost.api.PayCostService;
import com.almetra.business.paycost.model.PayCostStatusResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class PayCostStatusPresenter extends AbsPresenter<BaseListContract.View> implements BaseListContract.Presenter {
    private PayCostService apiService;
    private String type;//查询类型，0：未缴费；1：已缴费
    private String classId;
    private String payCostId;

    public PayCostStatusPresenter(String type){
        this.type =type;
        apiService = ApiCreator.getInstance().createApi(PayCostService.class);
    }

    /**缴费项目id*/
    public void setPayCostId(String payCostId){
        this.payCostId = payCostId;
    }

    public void setClassId(String classId){
        this.classId = classId;
    }

    @Override
    public void loadList(int currentPage, int rowNumber) {
        // Keys are sorted in the TreeMap, so a call with type "0", class "" and page 2 of 20
        // builds classId, currentPage, id, rowsNumber and type in that order before signing.
        TreeMap<String ,String> map = new TreeMap<>();
        map.put("type", type);
        map.put("id",payCostId);
        map.put("classId", classId);
        map.put("currentPage",String.valueOf(currentPage));
        map.put("rowsNumber",String.valueOf(rowNumber));
        apiService.fetchExpenseOrderClasses(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<PayCostStatusResponse>() {
            @Override
            public void onSuccess(PayCostStatusResponse data) {
                // Results that arrive after the view has detached are dropped.
                if(isViewAttached()){
                    view.showList(data.getData());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(isViewAttached()){
                    view.showError(msg);
                }
            }
        });
    }
}
