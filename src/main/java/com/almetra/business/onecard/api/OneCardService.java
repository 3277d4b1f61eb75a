/*
 * Retrofit declarations for the one-card backend. Each method POSTs a RequestBody built by the
 * caller to a path under /fsc-mobile/app and returns a Call that does nothing until the caller
 * executes or enqueues it. Each purchase path has a matching purchaseState path that later reports
 * the outcome. Replies are either a dedicated response class or BaseResponse, which is raw or
 * wraps a typed payload.
 */
package com.almetra.business.onecard.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.onecard.model.AlipayOrderInfoBean;
import com.almetra.business.onecard.model.BankListResponse;
import com.almetra.business.onecard.model.OneCardInfoResponse;
import com.almetra.business.onecard.model.OneWeekSummaryListDetailBean;
import com.almetra.business.onecard.model.RateInfoResponse;
import com.almetra.business.onecard.model.RechargeStatusResponse;
import com.almetra.business.onecard.model.SupportBankListResponse;
import com.almetra.business.onecard.model.TradeRecordResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OneCardService {
    /**
     * Activation, binding and unbinding return a raw BaseResponse, so callers get only the common
     * status fields and no payload.
     */
    @POST("/fsc-mobile/app/bindCard/ac")
    Call<BaseResponse> activateBindCard(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/bindCard/bind")
    Call<BaseResponse> bindBankCard(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/appMember/queryCardList")
    Call<BankListResponse> queryCardList(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/bindCard/unBind")
    Call<BaseResponse> unbindBankCard(@Body RequestBody requestBody);

    /**
     * sendPaySms returns a String payload, while the recharge and purchase calls below return a
     * raw BaseResponse.
     */
    @POST("/fsc-mobile/app/campusCard/sendPaySms")
    Call<BaseResponse<String>> sendPaySms(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/campusCard/recharge")
    Call<BaseResponse> rechargeCampusCard(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/commodity/purchase")
    Call<BaseResponse> purchaseCommodity(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/equity/purchase")
    Call<BaseResponse> purchaseEquity(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/exam/purchase")
    Call<BaseResponse> purchaseExam(@Body RequestBody requestBody);

    /**
     * All four state queries use RechargeStatusResponse, so recharge, commodity, equity and exam
     * outcomes are parsed the same way. Each one pairs with the purchase call that has the same
     * path prefix.
     */
    @POST("/fsc-mobile/app/campusCard/rechargeState")
    Call<RechargeStatusResponse> queryRechargeState(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/commodity/purchaseState")
    Call<RechargeStatusResponse> queryCommodityPurchaseState(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/equity/purchaseState")
    Call<RechargeStatusResponse> queryEquityPurchaseState(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/exam/purchaseState")
    Call<RechargeStatusResponse> queryExamPurchaseState(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/campusCard/getRate")
    Call<RateInfoResponse> getRate(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/campusCard/queryCampusCardInfo")
    Call<OneCardInfoResponse> queryCampusCardInfo(@Body RequestBody requestBody);

    /**
     * The result type is the same TradeRecordResponse whose Data entries TradeRecordAdapter shows
     * in its rows.
     */
    @POST("/fsc-mobile/app/campusCard/getUserBuyGlide")
    Call<TradeRecordResponse> getUserTradeRecords(@Body RequestBody requestBody);

    /**
     * Signing returns a String payload, and confirmation returns only the status fields.
     */
    @POST("/fsc-mobile/app/deductPay/signContract")
    Call<BaseResponse<String>> signDeductContract(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/deductPay/confirmContract")
    Call<BaseResponse> confirmDeductContract(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/bank/channel/list")
    Call<SupportBankListResponse> listSupportBankChannels(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/expense/purchase")
    Call<BaseResponse> purchaseExpense(@Body RequestBody requestBody);

    /**
     * createAlipayPurchase and createAlipayPurchaseOrder have the same path, body and return type,
     * so either one sends the same request.
     */
    @POST("/fsc-mobile/app/alipay/purchase")
    Call<BaseResponse<AlipayOrderInfoBean>> createAlipayPurchase(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/alipay/purchase")
    Call<BaseResponse<AlipayOrderInfoBean>> createAlipayPurchaseOrder(@Body RequestBody requestBody);

    /**
     * The expense variants use paths ending in /expense. Their state query returns a String,
     * whereas the non-expense state query returns an AlipayOrderInfoBean.
     */
    @POST("/fsc-mobile/app/alipay/purchase/expense")
    Call<BaseResponse<AlipayOrderInfoBean>> createAlipayExpensePurchase(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/alipay/purchaseState")
    Call<BaseResponse<AlipayOrderInfoBean>> queryAlipayPurchaseState(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/alipay/purchaseState/expense")
    Call<BaseResponse<String>> queryAlipayExpensePurchaseState(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/alipay/channel/status")
    Call<BaseResponse<String>> queryAlipayChannelStatus(@Body RequestBody requestBody);

    /**
     * The list and detail calls share OneWeekSummaryListDetailBean. The list wraps it in a List
     * inside BaseResponse.
     */
    @POST("/fsc-mobile/app/campusCard/weekSummary/list")
    Call<BaseResponse<List<OneWeekSummaryListDetailBean>>> listWeekSummaries(@Body RequestBody requestBody);

    @POST("/fsc-mobile/app/campusCard/weekSummary/detail")
    Call<BaseResponse<OneWeekSummaryListDetailBean>> getWeekSummaryDetail(@Body RequestBody requestBody);
}
