/*
 * Binds a bank card to the signed-in account with an SMS code: requestBindCode asks the server to
 * text a code to a mobile number, and bindBankCard then sends the card, identity and account
 * fields together with that code. loadSupportBanks lists the banks offered for a pay type. Each
 * call signs a TreeMap through HttpUtils.buildSignedBody and enqueues it on one OneCardService,
 * and callbacks touch the view only while it is attached.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.BindBankContract;
import com.almetra.business.onecard.model.SupportBankListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class BindBankPresenter extends AbsPresenter<BindBankContract.View>
        implements BindBankContract.Presenter{

    private OneCardService service = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void requestBindCode(String mobile) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        service.activateBindCard(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // The view hears true before the fixed "SMS code sent" toast; on error the
                    // order flips, toast first, then false.
                    view.onBindCodeRequested(true);
                    ToastUtil.showToast("短信验证码已发送");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                    view.onBindCodeRequested(false);
                }
            }
        });
    }

    @Override
    public void bindBankCard(String mobile, String cardNo, String idCard, String userName, String verifyCode) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("cardNo", cardNo);
        map.put("idCard", idCard);
        map.put("userName", userName);
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        // The verification code is signed under the key "ac", while BankSignPresenter sends its
        // code under smsCode.
        map.put("ac", verifyCode);
        service.bindBankCard(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // This is the one success handler here that reads response.isSuccess(), so a
                    // reply that reaches onSuccess can still report false.
                    view.showBindResult(response.isSuccess());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                    view.showBindResult(false);
                }
            }
        });
    }

    @Override
    public void loadSupportBanks(String payType) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("payType", payType);
        // Same request and handling as BankSignPresenter.loadSupportBanks: the list on success,
        // only a toast on error.
        service.listSupportBankChannels(HttpUtils.buildSignedBody(map))
                .enqueue(new BaseCallback<SupportBankListResponse>() {
            @Override
            public void onSuccess(SupportBankListResponse response) {
                if (isViewAttached()) {
                    view.showSupportBanks(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                }
            }
        });
    }
}
