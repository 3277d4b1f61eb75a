/*
 * Callback a view implements to receive the URL lookup result: a success flag, the goods data and
 * the error text.
 */
package com.almetra.business.goods.view;

import com.almetra.business.goods.model.GoodsListResponse;

/**
 * 描述 ：资讯通过url获取商品信息
 */

public interface GetGoodIdByUrlView {

    void getGoodIdByUrl(boolean isSuccess, GoodsListResponse.Data data, String error);
}
