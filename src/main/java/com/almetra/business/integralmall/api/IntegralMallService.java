/*
 * Declares the Retrofit endpoints of the points mall and the address book. Every method posts a
 * caller-built RequestBody and returns an unexecuted Call whose payload is wrapped in
 * BaseResponse. The body fields each endpoint expects are not fixed here, so callers must build
 * matching request bodies. The paths start with a slash, so Retrofit resolves them against the
 * base URL's host and drops any path segment the base URL carries.
 */
package com.almetra.business.integralmall.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.integralmall.modle.AddressListBean;
import com.almetra.business.integralmall.modle.CommodityDetailBean;
import com.almetra.business.integralmall.modle.ExchangeListBean;
import com.almetra.business.integralmall.modle.IntegralBannerBean;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.business.integralmall.modle.IntegralOrderBean;
import com.almetra.business.integralmall.modle.LogisticsInfoBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IntegralMallService {


    //首页
    @POST("/fsc-mobile/app/integral/commodity/getHomePage")
    Call<BaseResponse<IntegralMallMainBean>> getHomePage(@Body RequestBody params);

    /**
     * 根据商品ID搜索商品信息
     */
    @POST("/fsc-mobile/app/integral/commodity/getCommodityDetailById")
    Call<BaseResponse<CommodityDetailBean>> getCommodityDetail(@Body RequestBody params);

    /**
     * Returns the exchange records as a list of ExchangeListBean, the element type
     * ExchangeListAdapter binds.
     */
    @POST("/fsc-mobile/app/integral/commodity/getExchangeList")
    Call<BaseResponse<List<ExchangeListBean>>> getExchangeList(@Body RequestBody params);

    /**
     * 查询积分商品物流信息
     */
    @POST("/fsc-mobile/app/integral/commodity/getLogisticsInfo")
    Call<BaseResponse<LogisticsInfoBean>> getIntegralLogisticsInfo(@Body RequestBody params);

    /**
     * 查询卡券物流信息
     */
    @POST("/fsc-mobile/app/commodity/getLogisticsInfo")
    Call<BaseResponse<LogisticsInfoBean>> getCommodityLogisticsInfo(@Body RequestBody params);

    /**
     * Returns bare commodity items of the same inner type as the home page's entityList, so
     * results can feed CommodityListAdapter directly.
     */
    @POST("/fsc-mobile/app/integral/commodity/getCommodityList")
    Call<BaseResponse<List<IntegralMallMainBean.IntegralMallMainItemBean>>> getCommodityList(@Body RequestBody params);

    /**
     * Yields an IntegralOrderBean with commodity, recipient, address and stock fields for the
     * order.
     */
    @POST("/fsc-mobile/app/integral/commodity/integralOrder")
    Call<BaseResponse<IntegralOrderBean>> submitIntegralOrder(@Body RequestBody params);

    /**
     * The result payload is a plain string rather than a structured bean.
     */
    @POST("/fsc-mobile/app/integral/commodity/exchange")
    Call<BaseResponse<String>> exchangeCommodity(@Body RequestBody params);

    /**
     * 提交地址
     */
    @POST("/fsc-mobile/app/logistic/addr/edit")
    Call<BaseResponse<String>> editAddress(@Body RequestBody params);

    /**
     * 删除地址
     */
    @POST("/fsc-mobile/app/logistic/addr/del")
    Call<BaseResponse<String>> deleteAddress(@Body RequestBody params);

    /**
     * 查询地址列表
     */
    @POST("/fsc-mobile/app/logistic/addr/list")
    Call<BaseResponse<List<AddressListBean>>> getAddressList(@Body RequestBody params);


    //兑换中心banner
    @POST("/fsc-mobile/app/integral/commodity/banner")
    Call<BaseResponse<List<IntegralBannerBean>>> getBanners(@Body RequestBody params);


}
