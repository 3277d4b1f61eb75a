/*
 * Signs a bank card up for deduction in two steps and lists the banks a pay type supports.
 * signBankCard sends the holder's card number, name, mobile and id number and passes the reply
 * string to the view; submitSignCode then sends a contractId with the SMS code and reports a true
 * or false result. The presenter keeps no state between the steps, so the view has to carry the
 * value from the first reply into the second call. Errors are toasted through ToastUtil rather
 * than through the view.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.BankSignContract;
import com.almetra.business.onecard.model.SupportBankListResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

public class BankSignPresenter  extends AbsPresenter<BankSignContract.View>
        implements BankSignContract.Presenter{

    private OneCardService service = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void signBankCard(String cardNo, String userName, String mobile, String idCard) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("cardNo", cardNo);
        map.put("userName", userName);
        map.put("mobile", mobile);
        map.put("idCard", idCard);
        service.signDeductContract(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (isViewAttached()) {
                    // The data string is handed over unchanged, without a null or empty check.
                    view.onContractSigned(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                    // Failure reuses the success callback with an empty string, so the view must
                    // read "" as no contract rather than wait for a separate error call.
                    view.onContractSigned("");
                }
            }
        });
    }

    @Override
    public void submitSignCode(String contractId, String smsCode) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("contractId", contractId);
        map.put("smsCode", smsCode);
        service.confirmDeductContract(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // The reply body is not read; reaching onSuccess alone reports true.
                    view.showSignResult(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                    // A failed confirmation reports a failed result after the toast.
                    view.showSignResult(false);
                }
            }
        });
    }

    @Override
    public void loadSupportBanks(String payType) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("payType", payType);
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
                    // Only a toast on error; the view's bank list is not cleared.
                    ToastUtil.showToast(message);
                }
            }
        });
    }
}
