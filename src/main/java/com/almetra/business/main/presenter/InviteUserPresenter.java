/*
 * Requests the user's invite details and the poster list from MainService and reports each result
 * to an InviteUserContract.View. Both requests send an empty TreeMap through
 * HttpUtils.buildSignedBody and enqueue asynchronously, and they are independent of each other.
 * Each callback runs only while the view is attached and passes a success flag, the data (null on
 * failure) and an error message (empty on success).
 */
package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.contract.InviteUserContract;
import com.almetra.business.main.model.InviteUserBean;
import com.almetra.utils.HttpUtils;

import java.util.List;
import java.util.TreeMap;

public class InviteUserPresenter extends AbsPresenter<InviteUserContract.View> implements InviteUserContract.Presenter {

    /**
     * Created when the presenter is constructed and shared by both requests.
     */
    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);

    @Override
    public void inviteUser() {
        TreeMap<String, String> params = new TreeMap<>();//创建集合参数
        mainService.inviteUser(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<InviteUserBean>>() {
            @Override
            public void onSuccess(BaseResponse<InviteUserBean> response) {
                if (isViewAttached()) {
                    // Any response counts as success here, and getData is passed on as is, even
                    // when it is null.
                    view.inviteUserResult(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (isViewAttached()) {
                    // On failure the data is null and only the message is kept; the code is
                    // dropped.
                    view.inviteUserResult(false, null, s);
                }
            }
        });
    }

    @Override
    public void getPoster() {
        TreeMap<String, String> params = new TreeMap<>();//创建集合参数
        mainService.getPoster(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse<List<String>>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> response) {
                if (isViewAttached()) {
                    // A null data list is still reported with the flag true.
                    view.getPosterResult(true, response.getData(), "");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (isViewAttached()) {
                    view.getPosterResult(false, null, s);
                }
            }
        });
    }
}
