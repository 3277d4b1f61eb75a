/*
 * Retrofit interface for two POST endpoints: the pay-cost list and the per-class payment status.
 * Each takes a caller-built RequestBody and returns a Call that the caller must execute or
 * enqueue.
 */
package com.almetra.business.paycost.api;

import com.almetra.business.paycost.model.PayCostListResponse;
import com.almetra.business.paycost.model.PayCostStatusResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayCostService {
    /**
     * 缴费列表
     */
    @POST("/fsc-mobile/app/expense/list")
    Call<PayCostListResponse> fetchExpenseList(@Body RequestBody requestBody);

    /**
     * 缴费状态
     */
    @POST("/fsc-mobile/app/expense/order/class")
    Call<PayCostStatusResponse> fetchExpenseOrderClasses(@Body RequestBody requestBody);

}
