/*
 * Sends one signed request that applies an operation string to a group's account details and
 * reports the outcome to the view given at construction. The result arrives later through the
 * callback, never as a return value.
 */
package com.almetra.business.im.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.im.api.ImService;
import com.almetra.business.im.view.AddAccountGroupDetailView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

import org.json.JSONArray;

public class AddAccountGroupDetailPresent {
    private ImService imService;
    private AddAccountGroupDetailView view;

    public AddAccountGroupDetailPresent(AddAccountGroupDetailView view) {
        this.view = view;
        imService = ApiCreator.getInstance().createApi(ImService.class);
    }

    /**
     * The map holds Object values so the JSONArray can sit beside the two strings, and it goes to
     * buildSignedBodyWithPic rather than the buildSignedBody used by the String maps elsewhere.
     */
    public void submitGroupDetails(String groupId,JSONArray accountGroupDetailList,String operation) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("groupId", groupId);
        treeMap.put("operation", operation);
        // A null array leaves the key out entirely instead of sending an empty value.
        if(accountGroupDetailList !=null){
            treeMap.put("accountGroupDetailList", accountGroupDetailList);
        }
        imService.addAccountGroupDetail(HttpUtils.buildSignedBodyWithPic(treeMap))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // A response that arrives but does not report success reaches neither
                        // branch, so the view gets no call.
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
