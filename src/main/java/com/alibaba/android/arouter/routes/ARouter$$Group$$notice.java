/*
 * Registers the two "notice" routes, a detail screen and a list screen, into the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.notice.activity.NoticeDetailActivity;
import com.almetra.business.notice.activity.NoticeListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$notice implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The detail route declares isRead with code 0 and noticeId with code 8. The list route
    // declares only noticeType, with code 3.
    atlas.put("/notice/detail", RouteMeta.build(RouteType.ACTIVITY, NoticeDetailActivity.class, "/notice/detail", "notice", new HashMap<String, Integer>() {{put("isRead", 0); put("noticeId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/notice/list", RouteMeta.build(RouteType.ACTIVITY, NoticeListActivity.class, "/notice/list", "notice", new HashMap<String, Integer>() {{put("noticeType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
