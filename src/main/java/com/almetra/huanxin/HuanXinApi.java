/*
 * Retrofit endpoints for chat accounts; each one posts a request body built by the caller and
 * returns a Call that has not run yet. queryAccount and querySelfAccount share the
 * HuanXinAccountResponse shape. The detail queries return one single-chat bean or a list of group
 * beans.
 */
package com.almetra.huanxin;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.im.model.AccountGroupDetailBean;
import com.almetra.business.im.model.AccountSingleDetailBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HuanXinApi {

    @POST("/fsc-mobile/app/chat/queryAccount")
    Call<HuanXinAccountResponse> queryAccount(@Body RequestBody input);

    @POST("/fsc-mobile/app/chat/querySelfAccount")
    Call<HuanXinAccountResponse> querySelfAccount(@Body RequestBody input);

    @POST("/fsc-mobile/app/chat/queryAccountSingleDetail")
    Call<BaseResponse<AccountSingleDetailBean>> queryAccountSingleDetail(
        @Body RequestBody input
    );

    @POST("/fsc-mobile/app/chat/queryAccountGroupDetail")
    Call<BaseResponse<List<AccountGroupDetailBean>>> queryAccountGroupDetail(
        @Body RequestBody input
    );
}
