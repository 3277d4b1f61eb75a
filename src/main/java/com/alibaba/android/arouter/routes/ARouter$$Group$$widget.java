/*
 * Registers the two web view activity routes of the widget group, keyed by full path and tagged
 * with group "widget". Neither route declares parameters, so both pass a null parameter map to
 * RouteMeta.build.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.widget.web.AlipayWebViewActivity;
import com.almetra.widget.web.CommonWebViewActivity;

import java.util.Map;

public class ARouter$$Group$$widget implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/widget/alipay_webview", RouteMeta.build(RouteType.ACTIVITY, AlipayWebViewActivity.class, "/widget/alipay_webview", "widget", null, -1, Integer.MIN_VALUE));
    atlas.put("/widget/common_webview", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/widget/common_webview", "widget", null, -1, Integer.MIN_VALUE));
  }
}
