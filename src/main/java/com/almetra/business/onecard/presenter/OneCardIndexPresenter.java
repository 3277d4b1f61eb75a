/*
 * Loads the campus card home screen: the card's own info and the list of bound bank cards, as two
 * independent signed requests whose replies go to the attached view. The calls share only the
 * OneCardService and the account mid and token, so they may run in either order. Card-info errors
 * are sorted by code into known card-side failures with fixed text and generic failures that keep
 * the server's message.
 */
package com.almetra.business.onecard.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.api.OneCardService;
import com.almetra.business.onecard.contract.OneCardIndexContract;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.OneCardInfoResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class OneCardIndexPresenter extends AbsPresenter<OneCardIndexContract.View>
        implements OneCardIndexContract.Presenter{

    private OneCardService service = ApiCreator.getInstance().createApi(OneCardService.class);

    @Override
    public void loadCardInfo(final String token) {
        TreeMap<String, String> map = new TreeMap<>();
        // The signed body takes mid and token from AccountManager at call time, for both requests.
        map.put("userUUID", AccountManager.getMid());
        map.put("token", AccountManager.getToken());
        service.queryCampusCardInfo(HttpUtils.buildSignedBody(map)).enqueue(new BaseCallback<OneCardInfoResponse>() {
            @Override
            public void onSuccess(OneCardInfoResponse response) {
                if (isViewAttached()) {
                    view.showCardInfo(response.getData());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    // 5: card data error, 6: card server error
                    if (code == 5) {
                        // For code 5 the wording follows the account role: a teacher is told about
                        // their own card, any other account about their child's card.
                        String errMsg = AccountManager.isTeacher()
                                ? "您的一卡通数据异常，请联系学校处理"
                                : "您孩子的一卡通数据异常，请联系学校处理";
                        // The true flag marks the two known codes; e.g. code 6 gives (true, fixed
                        // retry message) while code 3 gives (false, the server's message).
                        view.showCardInfoError(true, errMsg);
                    } else if (code == 6) {
                        String errMsg = "一卡通服务器异常，请稍后再试";
                        view.showCardInfoError(true, errMsg);
                    } else {
                        view.showCardInfoError(false, message);
                    }
                }
            }
        });
    }

    @Override
    public void loadBankList() {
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
}
