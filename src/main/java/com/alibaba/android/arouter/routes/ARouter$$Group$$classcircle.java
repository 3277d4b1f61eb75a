/*
 * Registers ten class-circle screen routes into the caller's map under the "classcircle" group.
 * Each RouteMeta carries the activity class, the stored path and the type codes of the extras that
 * screen declares. Map.put replaces any existing entry with the same key and leaves the rest of
 * the map untouched. Every route passes the same -1 and Integer.MIN_VALUE as its last two
 * arguments, so none of them differs in those settings.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.classcircle.activity.ChoseMemberActivity;
import com.almetra.business.classcircle.activity.ChoseTimeActivity;
import com.almetra.business.classcircle.activity.ClassCircleActivity;
import com.almetra.business.classcircle.activity.ClassCircleDetailActivity;
import com.almetra.business.classcircle.activity.ClassListActivity;
import com.almetra.business.classcircle.activity.MyClassCircleActivity;
import com.almetra.business.classcircle.activity.PraiseListActivity;
import com.almetra.business.classcircle.activity.PublishActivity;
import com.almetra.business.classcircle.activity.ReceiptListActivity;
import com.almetra.business.classcircle.activity.RegisterInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$classcircle implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // As in the account group, the key is mixed case while the stored path is lower case. The
    // other nine keys in this group already equal their paths.
    atlas.put("/classcircle/RegisterInfoActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterInfoActivity.class, "/classcircle/registerinfoactivity", "classcircle", new HashMap<String, Integer>() {{put("classId", 8); }}, -1, Integer.MIN_VALUE));
    // classData has code 9 on all four routes here that declare it: chose_member,
    // class_circle_message, my_class_circle_message and publish. A value passed under that name is
    // therefore declared alike on each of them.
    atlas.put("/classcircle/chose_member", RouteMeta.build(RouteType.ACTIVITY, ChoseMemberActivity.class, "/classcircle/chose_member", "classcircle", new HashMap<String, Integer>() {{put("classData", 9); }}, -1, Integer.MIN_VALUE));
    // Two extras may share a code; date and time are both declared with 8.
    atlas.put("/classcircle/chose_time", RouteMeta.build(RouteType.ACTIVITY, ChoseTimeActivity.class, "/classcircle/chose_time", "classcircle", new HashMap<String, Integer>() {{put("date", 8); put("time", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/classcircle/class_circle_detail", RouteMeta.build(RouteType.ACTIVITY, ClassCircleDetailActivity.class, "/classcircle/class_circle_detail", "classcircle", new HashMap<String, Integer>() {{put("classCircleId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/classcircle/class_circle_message", RouteMeta.build(RouteType.ACTIVITY, ClassCircleActivity.class, "/classcircle/class_circle_message", "classcircle", new HashMap<String, Integer>() {{put("classData", 9); put("changeClass", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/classcircle/class_list", RouteMeta.build(RouteType.ACTIVITY, ClassListActivity.class, "/classcircle/class_list", "classcircle", new HashMap<String, Integer>() {{put("choseMode", 0); put("isHistory", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/classcircle/my_class_circle_message", RouteMeta.build(RouteType.ACTIVITY, MyClassCircleActivity.class, "/classcircle/my_class_circle_message", "classcircle", new HashMap<String, Integer>() {{put("classData", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/classcircle/praise_list", RouteMeta.build(RouteType.ACTIVITY, PraiseListActivity.class, "/classcircle/praise_list", "classcircle", new HashMap<String, Integer>() {{put("mId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/classcircle/publish", RouteMeta.build(RouteType.ACTIVITY, PublishActivity.class, "/classcircle/publish", "classcircle", new HashMap<String, Integer>() {{put("isNotice", 0); put("classData", 9); }}, -1, Integer.MIN_VALUE));
    // Codes belong to the extra name, not to the route. mId is 8 here, just as on praise_list,
    // while typePos uses 3.
    atlas.put("/classcircle/receipt_list", RouteMeta.build(RouteType.ACTIVITY, ReceiptListActivity.class, "/classcircle/receipt_list", "classcircle", new HashMap<String, Integer>() {{put("mId", 8); put("typePos", 3); }}, -1, Integer.MIN_VALUE));
  }
}
