/*
 * Registers the sixteen activity routes of the onecard group into the router's path table.
 * loadInto receives the shared atlas map and puts one RouteMeta per route, keyed by the same full
 * path string that is passed to RouteMeta.build. Every entry carries the group name "onecard",
 * which must match the key under which the root table lists this class so the router can reach it
 * from a path's first segment. Map.put replaces any earlier value, so if the same path key were
 * put twice, the later entry would win.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.almetra.business.onecard.activity.BankListActivity;
import com.almetra.business.onecard.activity.BindBankActivity;
import com.almetra.business.onecard.activity.BindWithholdBankActivity;
import com.almetra.business.onecard.activity.ExamPaySuccessActivity;
import com.almetra.business.onecard.activity.OneCardIndexActivity;
import com.almetra.business.onecard.activity.PayActivity;
import com.almetra.business.onecard.activity.PayCostPayActivity;
import com.almetra.business.onecard.activity.PayCostSuccessActivity;
import com.almetra.business.onecard.activity.PaySuccessActivity;
import com.almetra.business.onecard.activity.PayVipSuccessActivity;
import com.almetra.business.onecard.activity.RechargeActivity;
import com.almetra.business.onecard.activity.RechargeSuccessActivity;
import com.almetra.business.onecard.activity.SupportBankActivity;
import com.almetra.business.onecard.activity.TradeRecordActivity;
import com.almetra.business.onecard.activity.VipPayActivity;
import com.almetra.business.onecard.activity.VipServiceActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$onecard implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Arguments are route type, target activity, path, group, a map from extra names to type
    // codes, priority -1 and extra Integer.MIN_VALUE. The map lists the extras the target
    // declares; here both canEdit and fromPayCost carry code 0, so they are described as the same
    // kind of value. The double-brace initializer builds an anonymous HashMap subclass for each
    // route.
    atlas.put("/onecard/bank_list", RouteMeta.build(RouteType.ACTIVITY, BankListActivity.class, "/onecard/bank_list", "onecard", new HashMap<String, Integer>() {{put("canEdit", 0); put("fromPayCost", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/bind_bank", RouteMeta.build(RouteType.ACTIVITY, BindBankActivity.class, "/onecard/bind_bank", "onecard", new HashMap<String, Integer>() {{put("isAdd", 0); }}, -1, Integer.MIN_VALUE));
    // A null map means this route declares no parameters. Otherwise these entries differ only in
    // path, target class and this map.
    atlas.put("/onecard/bind_withhold_bank", RouteMeta.build(RouteType.ACTIVITY, BindWithholdBankActivity.class, "/onecard/bind_withhold_bank", "onecard", null, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/exam_pay_success", RouteMeta.build(RouteType.ACTIVITY, ExamPaySuccessActivity.class, "/onecard/exam_pay_success", "onecard", new HashMap<String, Integer>() {{put("scoreImport", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/index", RouteMeta.build(RouteType.ACTIVITY, OneCardIndexActivity.class, "/onecard/index", "onecard", null, -1, Integer.MIN_VALUE));
    // totalAmount and expenseId both carry code 8. expenseId is declared with the same code on
    // /onecard/pay_cost_success, so a value passed on from this screen to that one is described
    // with the same type on both routes.
    atlas.put("/onecard/pay_cost_pay", RouteMeta.build(RouteType.ACTIVITY, PayCostPayActivity.class, "/onecard/pay_cost_pay", "onecard", new HashMap<String, Integer>() {{put("totalAmount", 8); put("expenseId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/pay_cost_success", RouteMeta.build(RouteType.ACTIVITY, PayCostSuccessActivity.class, "/onecard/pay_cost_success", "onecard", new HashMap<String, Integer>() {{put("expenseId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/pay_success", RouteMeta.build(RouteType.ACTIVITY, PaySuccessActivity.class, "/onecard/pay_success", "onecard", null, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/pay_vip_success", RouteMeta.build(RouteType.ACTIVITY, PayVipSuccessActivity.class, "/onecard/pay_vip_success", "onecard", null, -1, Integer.MIN_VALUE));
    // The path "/onecard/payment" is not formed from the class name PayActivity, so navigation
    // must use this exact string to reach that activity.
    atlas.put("/onecard/payment", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/onecard/payment", "onecard", new HashMap<String, Integer>() {{put("totalAmount", 8); put("commodityId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/recharge", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/onecard/recharge", "onecard", null, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/recharge_success", RouteMeta.build(RouteType.ACTIVITY, RechargeSuccessActivity.class, "/onecard/recharge_success", "onecard", null, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/support_bank", RouteMeta.build(RouteType.ACTIVITY, SupportBankActivity.class, "/onecard/support_bank", "onecard", null, -1, Integer.MIN_VALUE));
    atlas.put("/onecard/trade_record", RouteMeta.build(RouteType.ACTIVITY, TradeRecordActivity.class, "/onecard/trade_record", "onecard", null, -1, Integer.MIN_VALUE));
    // totalAmount is declared here with code 8, as on /onecard/payment and /onecard/pay_cost_pay,
    // so the three pay routes agree on its type.
    atlas.put("/onecard/vip_pay", RouteMeta.build(RouteType.ACTIVITY, VipPayActivity.class, "/onecard/vip_pay", "onecard", new HashMap<String, Integer>() {{put("totalAmount", 8); put("equityId", 8); }}, -1, Integer.MIN_VALUE));
    // vipType is the only extra in this group with code 3, unlike the 0 and 8 used elsewhere. The
    // code must stay in line with how VipServiceActivity reads that extra.
    atlas.put("/onecard/vip_service", RouteMeta.build(RouteType.ACTIVITY, VipServiceActivity.class, "/onecard/vip_service", "onecard", new HashMap<String, Integer>() {{put("vipType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
