/*
 * Maps each route group name to the class that fills in that group's paths. This lets the router
 * find a group class from a path's first segment, such as "onecard" for /onecard/index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("classcircle", ARouter$$Group$$classcircle.class);
    routes.put("goods", ARouter$$Group$$goods.class);
    routes.put("im", ARouter$$Group$$im.class);
    routes.put("information", ARouter$$Group$$information.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("notice", ARouter$$Group$$notice.class);
    // Each key here must equal the group argument used by that class's RouteMeta entries. For
    // example, every /onecard/ route is built with group "onecard".
    routes.put("onecard", ARouter$$Group$$onecard.class);
    routes.put("paycost", ARouter$$Group$$paycost.class);
    routes.put("score", ARouter$$Group$$score.class);
    routes.put("widget", ARouter$$Group$$widget.class);
  }
}
