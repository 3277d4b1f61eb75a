/*
 * Registers five shop routes for the "goods" group into the caller's map. Four of them declare
 * typed extras, and order_list passes null because it declares none. Map.put replaces any entry
 * that already has the same key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.goods.activity.GoodsDetailActivity;
import com.almetra.business.goods.activity.GoodsListActivity;
import com.almetra.business.goods.activity.GoodsPurchasesActivity;
import com.almetra.business.goods.activity.GoodsTypeListActivity;
import com.almetra.business.goods.activity.OrderListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$goods implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // goods_detail and goods_purchases both declare an extra named "goods" with code 9. A value
    // that matches one route's declared type therefore matches the other's.
    atlas.put("/goods/goods_detail", RouteMeta.build(RouteType.ACTIVITY, GoodsDetailActivity.class, "/goods/goods_detail", "goods", new HashMap<String, Integer>() {{put("goods", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/goods/goods_list", RouteMeta.build(RouteType.ACTIVITY, GoodsListActivity.class, "/goods/goods_list", "goods", new HashMap<String, Integer>() {{put("fromType", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/goods/goods_purchases", RouteMeta.build(RouteType.ACTIVITY, GoodsPurchasesActivity.class, "/goods/goods_purchases", "goods", new HashMap<String, Integer>() {{put("goods", 9); }}, -1, Integer.MIN_VALUE));
    // goods_type_list adds a "type" extra next to fromType. Both use code 8, the same code
    // fromType has on goods_list.
    atlas.put("/goods/goods_type_list", RouteMeta.build(RouteType.ACTIVITY, GoodsTypeListActivity.class, "/goods/goods_type_list", "goods", new HashMap<String, Integer>() {{put("fromType", 8); put("type", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/goods/order_list", RouteMeta.build(RouteType.ACTIVITY, OrderListActivity.class, "/goods/order_list", "goods", null, -1, Integer.MIN_VALUE));
  }
}
