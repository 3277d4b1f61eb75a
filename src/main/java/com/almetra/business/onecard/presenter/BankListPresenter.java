/*
 * Fetches the signed-in account's bound bank cards and unbinds one of them, forwarding each
 * asynchronous reply to the attached BankListContract view. Both requests put the account mid and
 * token from AccountManager into a TreeMap, sign it with HttpUtils.buildSignedBody and enqueue it
 * on the presenter's one OneCardService. Every callback checks isViewAttached first, so a reply
 * that arrives after the view detaches changes nothing.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.BankListContract;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class BankListPresenter extends AbsPresenter<BankListContract.View>
        implements BankListContract.Presenter{

    private OneCardService service = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void loadBankList() {
        // TreeMap iterates keys in ascending order, so the signer always sees token before
        // userUUID, whatever the put order.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        service.queryCardList(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BankListResponse>() {
            @Override
            public void onSuccess(BankListResponse response) {
                if (isViewAttached()) {
                    view.showBankList(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showErrorMessage(message);
                }
            }
        });
    }

    @Override
    public void unbindBankCard(String id) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("id", id);
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        service.unbindBankCard(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // Only success calls removeUnboundBank; an error just shows the message as a
                    // toast and leaves the shown list alone.
                    view.removeUnboundBank();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    view.showToast(message);
                }
            }
        });
    }
}
