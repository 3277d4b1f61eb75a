/*
 * Registers the one "information" route, /information/detail, whose only declared extra is infoId
 * with code 8. Its activity class sits in the main package, so the group argument follows the path
 * prefix, not the class's package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.main.activity.InformationDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$information implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/information/detail", RouteMeta.build(RouteType.ACTIVITY, InformationDetailActivity.class, "/information/detail", "information", new HashMap<String, Integer>() {{put("infoId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
