/*
 * Registers the two activity routes of the paycost group into the shared path table passed to
 * loadInto. Each is keyed by its full path and tagged with group "paycost", the key under which
 * the root table lists this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.paycost.activity.PayCostListActivity;
import com.almetra.business.paycost.activity.PayCostStatusActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$paycost implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/paycost/paycost_list", RouteMeta.build(RouteType.ACTIVITY, PayCostListActivity.class, "/paycost/paycost_list", "paycost", null, -1, Integer.MIN_VALUE));
    // payCostId carries code 8, the same code this app gives other id extras such as expenseId.
    atlas.put("/paycost/paycost_status", RouteMeta.build(RouteType.ACTIVITY, PayCostStatusActivity.class, "/paycost/paycost_status", "paycost", new HashMap<String, Integer>() {{put("payCostId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
