/*
 * Registers six routes for the "main" group into the caller's map. Only /main/index declares a
 * typed extra; the other five pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.account.activity.GuardianListActivity;
import com.almetra.business.main.activity.AboutActivity;
import com.almetra.business.main.activity.AvatarDetailActivity;
import com.almetra.business.main.activity.ExpectActivity;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.main.activity.MyVipActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/about_us", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/main/about_us", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/avatar", RouteMeta.build(RouteType.ACTIVITY, AvatarDetailActivity.class, "/main/avatar", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/expect", RouteMeta.build(RouteType.ACTIVITY, ExpectActivity.class, "/main/expect", "main", null, -1, Integer.MIN_VALUE));
    // GuardianListActivity comes from the account package, yet it is registered here. The group
    // argument "main" matches the path prefix, not the package the class belongs to.
    atlas.put("/main/guardian_list", RouteMeta.build(RouteType.ACTIVITY, GuardianListActivity.class, "/main/guardian_list", "main", null, -1, Integer.MIN_VALUE));
    // position is the only typed extra in this group and is declared with code 3.
    atlas.put("/main/index", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/index", "main", new HashMap<String, Integer>() {{put("position", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/my_vip", RouteMeta.build(RouteType.ACTIVITY, MyVipActivity.class, "/main/my_vip", "main", null, -1, Integer.MIN_VALUE));
  }
}
