/*
 * Declares the Retrofit endpoints for goods, class purchase lists, goods orders, order info,
 * lookup by article URL and tags. Each one is a POST whose body the caller builds as a
 * RequestBody.
 */
package com.almetra.business.goods.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.goods.model.OrderListResponse;
import com.almetra.business.goods.model.PurchaseListResponse;
import com.almetra.business.integralmall.modle.IntegralOrderBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each method returns an unstarted Call; no request is sent until the caller runs execute or
 * enqueue on it.
 */
public interface GoodsService {

    /**
     * 获取商品信息
     */
    @POST("/fsc-mobile/app/commodity/query")
    Call<GoodsListResponse> queryGoods(@Body RequestBody bodyStr);

    /**
     * 通过班级获取购买名单
     */
    @POST("/fsc-mobile/app/commodity/order/class")
    Call<PurchaseListResponse> queryPurchaseList(@Body RequestBody bodyStr);

    /**
     * 获取商品订单
     */
    @POST("/fsc-mobile/app/commodity/order")
    Call<OrderListResponse> queryOrders(@Body RequestBody bodyStr);

    /**
     * 商品下单信息（收货人、商品图片、名称、金额）
     */
    @POST("/fsc-mobile/app/commodity/orderInfo")
    Call<BaseResponse<IntegralOrderBean>> getCommodityOrderInfo(@Body RequestBody bodyStr);

    /**
     * 通过资讯url获取商品
     */
    @POST("/fsc-mobile/app/commodity/queryByUrl")
    Call<BaseResponse<GoodsListResponse.Data>> getGoodIdByUrl(@Body RequestBody bodyStr);

    /**
     * 标签列表
     */
    @POST("/fsc-mobile/app/commodity/getTags")
    Call<BaseResponse<List<String>>> getTags(@Body RequestBody bodyStr);
}
