/*
 * Registers the ten account-group screen routes into a map the caller supplies. Each entry pairs a
 * lookup key with a RouteMeta that holds the activity class, its stored path, the group name
 * "account" and a map of declared extra names to type codes. loadInto only adds entries through
 * Map.put. It never reads or clears the map, so any entry already stored under one of these keys
 * is replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.account.activity.AssociateSchoolAc;
import com.almetra.business.account.activity.AssociateStudentAc;
import com.almetra.business.account.activity.BindSchoolAndStudentAc;
import com.almetra.business.account.activity.FeedBackActivity;
import com.almetra.business.account.activity.IdentitySelectorActivity;
import com.almetra.business.account.activity.InfoConfirmActivity;
import com.almetra.business.account.activity.LoginActivity;
import com.almetra.business.account.activity.LoginIdentityChoseActivity;
import com.almetra.business.account.activity.SelecteSchoolActivity;
import com.almetra.business.account.activity.TeacherLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The class holds no state, so a second loadInto call writes fresh RouteMeta objects over the same
 * ten keys.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its mixed case, but the path stored in the RouteMeta is all lower case. A map
    // lookup matches the key exactly as written here, not the lower-cased path.
    atlas.put("/account/AssociateSchoolAc", RouteMeta.build(RouteType.ACTIVITY, AssociateSchoolAc.class, "/account/associateschoolac", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/AssociateStudentAc", RouteMeta.build(RouteType.ACTIVITY, AssociateStudentAc.class, "/account/associatestudentac", "account", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap subclass fills itself in an instance initializer, so every call builds
    // a new parameter map; here both flags carry code 0. Routes that declare no extras, such as
    // /account/login, pass null instead.
    atlas.put("/account/BindSchoolAndStudentAc", RouteMeta.build(RouteType.ACTIVITY, BindSchoolAndStudentAc.class, "/account/bindschoolandstudentac", "account", new HashMap<String, Integer>() {{put("isTeacher", 0); put("isChangeUserInfo", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/account/SelecteSchoolActivity", RouteMeta.build(RouteType.ACTIVITY, SelecteSchoolActivity.class, "/account/selecteschoolactivity", "account", null, -1, Integer.MIN_VALUE));
    // The two extras have different codes, 0 and 8, so they are declared as different kinds of
    // value. fromMine gets code 0 again on /account/feedback below.
    atlas.put("/account/chose_identity", RouteMeta.build(RouteType.ACTIVITY, IdentitySelectorActivity.class, "/account/chose_identity", "account", new HashMap<String, Integer>() {{put("fromMine", 0); put("fromLogin", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/account/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedBackActivity.class, "/account/feedback", "account", new HashMap<String, Integer>() {{put("fromMine", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/account/info_confirm", RouteMeta.build(RouteType.ACTIVITY, InfoConfirmActivity.class, "/account/info_confirm", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/login_identity_chose", RouteMeta.build(RouteType.ACTIVITY, LoginIdentityChoseActivity.class, "/account/login_identity_chose", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/teacher_login", RouteMeta.build(RouteType.ACTIVITY, TeacherLoginActivity.class, "/account/teacher_login", "account", null, -1, Integer.MIN_VALUE));
  }
}
