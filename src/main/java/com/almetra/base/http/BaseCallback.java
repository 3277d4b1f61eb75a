/*
 * Turns Retrofit's two callbacks into onSuccess and onError for BaseResponse bodies, so every
 * failure reaches subclasses as one integer code and message. onFailure gives -1, a missing
 * response or body gives -2, and other codes come from the server's status. A body with no status
 * also gives -1, with an empty message.
 */
package com.almetra.base.http;

import com.almetra.business.account.AccountManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseResponse> implements Callback<T>{

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response == null) {
            onError(-2, "数据异常");
        } else {
            if (response.body() != null) {
                BaseResponse result = response.body();
                if (result.isSuccess()) {
                    onSuccess(response.body());
                } else {
                    // Code 3 first opens the app-wide kick-out dialog, then reports an empty
                    // message so callers need not add their own text.
                    if (result.getErrorCode() == 3) {
                        // 异地登录
                        AccountManager.notifyLoggedInElsewhere();
                        onError(3, "");
                    } else {
                        onError(result.getErrorCode(), result.getErrorMsg());
                    }
                }
            } else {
                onError(-2, "数据异常");
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t != null) {
            t.printStackTrace();
            onError(-1, "网络异常");
        } else {
            onError(-1, "网络异常");
        }

    }

    public abstract void onSuccess(T response);

    public abstract void onError(int errorCode, String errorMsg);

}
