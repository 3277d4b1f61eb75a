/*
 * Retrofit declarations for the VIP equity list, each POSTing a body built by the caller.
 * queryCardList repeats the path and response type of the same method in OneCardService.
 */
package com.almetra.business.onecard.api;

import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.VipServiceResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VipService {
    @POST("/fsc-mobile/app/equity/list")
    Call<VipServiceResponse> listVipEquities(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/appMember/queryCardList")
    Call<BankListResponse> queryCardList(@Body RequestBody requestBody);
}
