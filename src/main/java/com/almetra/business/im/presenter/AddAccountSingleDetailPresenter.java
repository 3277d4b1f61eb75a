/*
 * Records a one-to-one chat pairing between the signed-in account and another account. The two ids
 * are ordered by string comparison, so the same pair gives the same master and slave whichever
 * side starts it. The outcome goes to the view given at construction.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.TextUtil;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.view.AddAccountSingleDetailView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class AddAccountSingleDetailPresenter {
    private ImService imService;
    private AddAccountSingleDetailView view;

    public AddAccountSingleDetailPresenter(AddAccountSingleDetailView view) {
        this.view = view;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    public void submitSingleDetail(String account,String nickName) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        //计算masterAccountId和slaveAccountId，按照字符大小
        if(!TextUtil.isEmptyOrNull(AccountManager.getHuanxinId()) && !TextUtil.isEmptyOrNull(account)){
            // The smaller id becomes master. Example: own id "u200", other "u150":
            // "u150".compareTo("u200") is negative, so the else branch makes "u150" master and
            // "u200" slave. Equal ids also take the else branch.
            if(account.compareTo(AccountManager.getHuanxinId()) > 0 ){
                treeMap.put("masterAccountId",AccountManager.getHuanxinId());
                treeMap.put("masterNickName",AccountManager.getUserDisplayName());

                treeMap.put("slaveAccountId", account);
                treeMap.put("slaveNickName", nickName);
            }else {
                treeMap.put("masterAccountId", account);
                treeMap.put("masterNickName", nickName);

                treeMap.put("slaveAccountId",AccountManager.getHuanxinId());
                treeMap.put("slaveNickName",AccountManager.getUserDisplayName());
            }
        }

        imService.addAccountSingleDetail(HttpUtils.buildSignedBody(treeMap))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // An unsuccessful response triggers no view call; only onError reports
                        // failure.
                        if (null != view && null != data && data.isSuccess()) {
                            view.onAddAccountResult(true, "");
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        if (null != view) {
                            view.onAddAccountResult(false, errorMessage);
                        }
                    }
                });
    }
}
