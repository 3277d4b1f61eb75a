/*
 * Fetches the per-account detail list of one group and hands it to the view supplied at
 * construction. The only input is the group id; the signed request is enqueued, and the answer
 * comes back later through onGroupDetailResult.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.model.AccountGroupDetailBean;
import com.almetra.business.im.view.QueryAccountGroupDetailView;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class QueryAccountGroupDetailPresenter {

    private ImService imService;
    private QueryAccountGroupDetailView view;

    public QueryAccountGroupDetailPresenter(QueryAccountGroupDetailView view) {
        this.view = view;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    public void queryAccountGroupDetail(String groupId) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("groupId", groupId);

        imService.queryAccountGroupDetail(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse<List<AccountGroupDetailBean>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<AccountGroupDetailBean>> data) {
                        // Success passes true with the response's list; an unsuccessful response
                        // makes no view call at all.
                        if (null != view && null != data && data.isSuccess()) {
                            view.onGroupDetailResult(true, data.getData());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (null != view) {
                            // Errors pass false and a null list and drop the code and message, so
                            // the view must handle a null list.
                            view.onGroupDetailResult(false, null);
                        }
                    }
                });
    }
}
