// Stand-in for the app's backend (written for this project): campus one-card, bank cards and payments
// (OneCardService, VipService, PayCostService). A bank payment completes only with the SMS code of its
// order; an Alipay order only when the client reports its billing result (it asks the order state after
// its payment SDK answered paid). Nothing completes by itself.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.amount;
import static stubserver.Store.money;
import static stubserver.Store.obj;
import static stubserver.Store.s;

class OneCardApi {

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/app/bindCard/ac", r -> {
            db.sendSms("bindCard", AccountApi.mobile(r, "mobile"));
            return null;
        });

        srv.post("/app/bindCard/bind", r -> {
            String cardNo = r.need("cardNo", "请输入银行卡号").replace(" ", "");
            String userName = r.need("userName", "请输入持卡人姓名");
            String idCard = r.need("idCard", "请输入持卡人身份证号");
            String mobile = AccountApi.mobile(r, "mobile");
            JsonObject bank = bank(db, cardNo);
            if (bank == null || !bank.get("quick").getAsBoolean()) throw new Fail("暂不支持该银行卡");
            if (ownCardByNo(db, r, cardNo) != null) throw new Fail("该银行卡已绑定");
            db.checkSms("bindCard", mobile, r.str("ac"));
            db.add("bankCards", obj("memberId", s(r.member, "id"), "bankName", s(bank, "bankName"), "cardNo", cardNo,
                    "cardType", "储蓄卡", "mobile", mobile, "idCard", idCard, "userName", userName, "hasDeductContract", "0"));
            return null;
        });

        srv.post("/app/appMember/queryCardList", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject c : db.where("bankCards", "memberId", s(r.member, "id"))) {
                JsonObject bank = db.first("bankChannels", "bankName", s(c, "bankName"));
                String no = s(c, "cardNo");
                out.add(obj("id", s(c, "id"), "bankName", s(c, "bankName"), "bankLogoUrl", "", "cardType", s(c, "cardType"),
                        "cardNo", "**** **** **** " + no.substring(Math.max(0, no.length() - 4)), "mobile", s(c, "mobile"),
                        "singleLimitQuickPay", s(bank, "singleLimitQuickPay"), "singleDayLimitQuickPay", s(bank, "singleDayLimitQuickPay"),
                        "singleLimitDeductPay", s(bank, "singleLimitDeductPay"), "singleDayLimitDeductPay", s(bank, "singleDayLimitDeductPay"),
                        "hasDeductContract", s(c, "hasDeductContract")));
            }
            return out;
        });

        srv.post("/app/bindCard/unBind", r -> {
            db.remove("bankCards", ownCard(db, r, r.str("id")));
            return null;
        });

        srv.post("/app/bank/channel/list", r -> {
            List<Object> out = new ArrayList<>();
            boolean deduct = "2".equals(r.str("payType"));
            for (JsonObject b : db.all("bankChannels")) {
                if (!b.get(deduct ? "deduct" : "quick").getAsBoolean()) continue;
                String kind = deduct ? "DeductPay" : "QuickPay";
                out.add(obj("bankName", s(b, "bankName"), "singleLimit", s(b, "singleLimit" + kind), "singleDayLimit", s(b, "singleDayLimit" + kind)));
            }
            return out;
        });

        srv.post("/app/campusCard/queryCampusCardInfo", r -> {
            JsonObject card = campusCard(db, r);
            return obj("balance", money(amount(s(card, "balance"))), "cardNo", s(card, "cardNo"), "backupFlag", s(card, "backupFlag"));
        });

        srv.post("/app/campusCard/getUserBuyGlide", r -> {
            List<JsonObject> rows = db.where("tradeRecords", "cardId", s(campusCard(db, r), "id"));
            rows.sort((a, b) -> s(b, "tradeTime").compareTo(s(a, "tradeTime")));
            List<Object> out = new ArrayList<>();
            for (JsonObject t : r.page(rows)) {
                out.add(obj("balanceChangeType", t.get("balanceChangeType"), "tradeType", s(t, "tradeType"), "place", s(t, "place"),
                        "tradeTime", s(t, "tradeTime"), "amount", s(t, "amount")));
            }
            return out;
        });

        // Bank payments: an order with an SMS code to the card's mobile, then the code completes it.
        srv.post("/app/campusCard/sendPaySms", r -> {
            JsonObject order = db.get("payOrders", r.str("orderNo"));
            if (order == null || !s(order, "memberId").equals(s(r.member, "id")) || !"0".equals(s(order, "state"))) {
                String type = r.str("productType");
                if ("2".equals(type)) campusCard(db, r);
                JsonObject card = ownCard(db, r, r.str("bankCardId"));
                double amt = amount(r.str("orderAmount"));
                if (amt <= 0) throw new Fail("请选择支付金额");
                JsonObject bank = db.first("bankChannels", "bankName", s(card, "bankName"));
                if (amt > amount(s(bank, "singleLimitQuickPay"))) throw new Fail("超出该银行卡单笔支付限额");
                JsonObject st = db.student(r);
                order = db.add("payOrders", obj("id", "P" + db.nextId(), "memberId", s(r.member, "id"), "productType", type,
                        "amount", money(amt), "bankCardId", s(card, "id"), "studentId", s(st, "id"), "state", "0", "createTime", Store.now()));
            }
            db.sendSms("pay:" + s(order, "id"), s(db.get("bankCards", s(order, "bankCardId")), "mobile"));
            return s(order, "id");
        });

        srv.post("/app/campusCard/recharge", r -> {
            JsonObject card = campusCard(db, r);
            JsonObject order = confirm(db, r, "2");
            JsonObject bank = db.get("bankCards", s(order, "bankCardId"));
            recharge(db, card, amount(s(order, "amount")), s(bank, "bankName") + "快捷支付");
            return null;
        });

        srv.post("/app/commodity/purchase", r -> {
            JsonObject goods = GoodsApi.buyable(db, r, r.str("commodityId"));
            if (amount(r.str("amount")) != amount(s(goods, "amountStr"))) throw new Fail(4, "订单金额不符，请重新获取验证码");
            JsonObject order = confirm(db, r, "3");
            GoodsApi.placeOrder(db, r.member, s(order, "studentId"), goods, s(order, "amount"));
            return null;
        });

        srv.post("/app/equity/purchase", r -> {
            JsonObject eq = db.get("equities", r.str("equityId"));
            if (eq == null) throw new Fail("权益不存在");
            if (amount(r.str("amount")) != amount(s(eq, "amountStr"))) throw new Fail(4, "订单金额不符，请重新获取验证码");
            confirm(db, r, "6");
            addVip(db, r.member, eq);
            return null;
        });

        for (String path : new String[]{"/app/campusCard/rechargeState", "/app/commodity/purchaseState", "/app/equity/purchaseState"}) {
            srv.post(path, r -> {
                JsonObject order = db.get("payOrders", r.str("orderNo"));
                if (order == null || !s(order, "memberId").equals(s(r.member, "id"))) throw new Fail("订单不存在");
                boolean paid = "2".equals(s(order, "state"));
                return obj("rechargeState", paid ? 2 : 0, "rechargeMessage", paid ? "支付成功" : "等待支付");
            });
        }

        // Withholding (代扣) contracts for school fees.
        srv.post("/app/deductPay/signContract", r -> {
            JsonObject contract;
            if (!r.str("bankCardId").isEmpty()) {
                JsonObject card = ownCard(db, r, r.str("bankCardId"));
                JsonObject bank = db.first("bankChannels", "bankName", s(card, "bankName"));
                if (bank == null || !bank.get("deduct").getAsBoolean()) throw new Fail("该银行卡不支持缴费代扣，请绑定其他代扣卡");
                contract = obj("bankCardId", s(card, "id"), "mobile", s(card, "mobile"));
            } else {
                String cardNo = r.need("cardNo", "银行卡号不能为空").replace(" ", "");
                String userName = r.need("userName", "持卡人姓名不能为空");
                String mobile = AccountApi.mobile(r, "mobile");
                String idCard = r.need("idCard", "持卡人身份证不能为空");
                JsonObject bank = bank(db, cardNo);
                if (bank == null || !bank.get("deduct").getAsBoolean()) throw new Fail("该银行卡不支持缴费代扣，请绑定其他代扣卡");
                contract = obj("bankCardId", "", "cardNo", cardNo, "userName", userName, "mobile", mobile, "idCard", idCard, "bankName", s(bank, "bankName"));
            }
            contract.addProperty("id", "C" + db.nextId());
            contract.addProperty("memberId", s(r.member, "id"));
            contract.addProperty("state", "0");
            db.add("contracts", contract);
            db.sendSms("contract:" + s(contract, "id"), s(contract, "mobile"));
            return s(contract, "id");
        });

        srv.post("/app/deductPay/confirmContract", r -> {
            JsonObject c = db.get("contracts", r.str("contractId"));
            if (c == null || !s(c, "memberId").equals(s(r.member, "id")) || !"0".equals(s(c, "state"))) throw new Fail("请重新获取短信验证码");
            db.checkSms("contract:" + s(c, "id"), s(c, "mobile"), r.str("smsCode"));
            c.addProperty("state", "1");
            JsonObject card = s(c, "bankCardId").isEmpty() ? ownCardByNo(db, r, s(c, "cardNo")) : db.get("bankCards", s(c, "bankCardId"));
            if (card == null) {
                card = db.add("bankCards", obj("memberId", s(r.member, "id"), "bankName", s(c, "bankName"), "cardNo", s(c, "cardNo"),
                        "cardType", "储蓄卡", "mobile", s(c, "mobile"), "idCard", s(c, "idCard"), "userName", s(c, "userName")));
            }
            card.addProperty("hasDeductContract", "1");
            return null;
        });

        srv.post("/app/expense/purchase", r -> {
            JsonObject st = db.needStudent(r);
            JsonObject x = payableExpense(db, st, r.str("expenseId"));
            JsonObject card = ownCard(db, r, r.str("bankCardId"));
            if (!"1".equals(s(card, "hasDeductContract"))) throw new Fail("该银行卡尚未签约代扣");
            if (amount(r.str("amount")) != amount(s(x, "amountStr"))) throw new Fail("缴费金额不符");
            payExpense(db, r.member, st, x, s(card, "id"));
            return null;
        });

        // Alipay orders.
        srv.post("/app/alipay/channel/status", r -> alipayOpen(db, r, r.str("type")) ? "1" : "0");

        srv.post("/app/alipay/purchase", r -> {
            String type = r.str("type");
            if (!alipayOpen(db, r, type)) throw new Fail("暂不支持支付宝支付");
            String ref = r.str("id");
            double amt = amount(r.str("amount"));
            if ("1".equals(type)) campusCard(db, r);
            else if ("2".equals(type)) amt = amount(s(GoodsApi.buyable(db, r, ref), "amountStr"));
            else if ("3".equals(type)) amt = amount(s(needEquity(db, ref), "amountStr"));
            else throw new Fail("支付类型错误");
            if (amt <= 0) throw new Fail("请选择支付金额");
            return alipayOrder(db, r, type, ref, amt, null);
        });

        srv.post("/app/alipay/purchase/expense", r -> {
            if (!alipayOpen(db, r, "4")) throw new Fail("暂不支持支付宝支付");
            JsonObject x = payableExpense(db, db.needStudent(r), r.str("id"));
            return alipayOrder(db, r, "4", s(x, "id"), amount(s(x, "amountStr")), r.baseUrl + StubServer.PREFIX + "/pub/alipay/h5?orderNo=");
        });

        srv.post("/app/alipay/purchaseState", r -> {
            JsonObject o = db.get("alipayOrders", r.str("orderNo"));
            if (o == null || !s(o, "memberId").equals(s(r.member, "id"))) return obj("orderNo", r.str("orderNo"), "status", false);
            return obj("orderNo", s(o, "id"), "type", s(o, "type"), "url", "", "status", o.get("paid").getAsBoolean());
        });

        srv.page("/pub/alipay/h5", r -> {
            JsonObject o = db.get("alipayOrders", r.query.getOrDefault("orderNo", ""));
            if (o == null) return null;
            return StubServer.html("支付宝收银台", "<p>订单号：" + StubServer.esc(s(o, "id")) + "</p><p>金额：" + s(o, "amount")
                    + "元</p><p>本服务为测试替身，不能在此完成支付。</p>");
        });

        srv.page("/pub/agreement/deductPay", r -> StubServer.html("代扣服务协议",
                "<p>您授权本平台在缴费时从您签约的银行卡中扣除相应款项。</p><p>您可随时在银行卡管理中解除绑定。</p>"));

        // VIP equities.
        srv.post("/app/equity/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject e : db.where("equities", "type", r.str("type"))) {
                out.add(obj("id", s(e, "id"), "name", s(e, "name"), "amountStr", s(e, "amountStr"),
                        "equityDayStr", s(e, "days") + "天", "remerk", s(e, "remerk"), "equityTime", vipEndAfter(db, r.member, e)));
            }
            return r.page(out);
        });

        // School fees.
        srv.post("/app/expense/list", r -> {
            List<Object> out = new ArrayList<>();
            if (r.teacher()) {
                for (JsonObject x : teacherExpenses(db, r)) {
                    int paid = 0, all = 0;
                    for (JsonObject st : expenseStudents(db, r, x, "")) {
                        all++;
                        if ("1".equals(expenseStatus(db, x, st))) paid++;
                    }
                    out.add(expenseRow(x, "0", "已缴" + paid + "人/共" + all + "人"));
                }
            } else {
                JsonObject st = db.student(r);
                if (st != null) for (JsonObject x : expensesOf(db, st)) {
                    String status = expenseStatus(db, x, st);
                    out.add(expenseRow(x, status, "1".equals(status) ? "已缴费" : "3".equals(status) ? "已过期" : "未缴费"));
                }
            }
            return r.page(out);
        });

        srv.post("/app/expense/order/class", r -> {
            JsonObject x = null;
            for (JsonObject e : teacherExpenses(db, r)) if (s(e, "id").equals(r.str("id"))) x = e;
            if (x == null) throw new Fail("缴费项目不存在");
            List<JsonObject> paid = new ArrayList<>(), unpaid = new ArrayList<>();
            for (JsonObject st : expenseStudents(db, r, x, r.str("classId"))) ("1".equals(expenseStatus(db, x, st)) ? paid : unpaid).add(st);
            int payers = 0;
            for (JsonObject o : db.where("expenseOrders", "expenseId", s(x, "id"))) {
                if ("1".equals(s(o, "status")) && paid.stream().anyMatch(st -> s(st, "id").equals(s(o, "studentId")))) payers++;
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject st : "1".equals(r.str("type")) ? paid : unpaid) {
                List<Object> parents = new ArrayList<>();
                for (JsonObject g : db.guardiansOf(s(st, "id"))) {
                    JsonObject o = null;
                    for (JsonObject e : db.where("expenseOrders", "expenseId", s(x, "id"))) {
                        if (s(e, "studentId").equals(s(st, "id")) && s(e, "memberId").equals(s(g, "memberId"))) o = e;
                    }
                    parents.add(obj("studentName", s(st, "name"), "relationship", s(g, "relationship"),
                            "parentAvatar", s(db.get("members", s(g, "memberId")), "headPicUrl"),
                            "createTime", s(o, "createTime"), "status", o != null ? "已缴费" : "未缴费"));
                }
                out.add(obj("studentName", s(st, "name"), "studentBuyCount", String.valueOf(paid.size()),
                        "parentBuyCount", String.valueOf(payers), "studentUnBuyCount", String.valueOf(unpaid.size()),
                        "parent", Store.arr(parents)));
            }
            return r.page(out);
        });
    }

    // ---- helpers ----

    /** The campus card of the parent's student; error 5 without one, 6 while the school's card service is down. */
    static JsonObject campusCard(Store db, Req r) {
        JsonObject st = r.teacher() ? null : db.student(r);
        JsonObject card = st == null ? null : db.first("campusCards", "studentId", s(st, "id"));
        if (card == null) throw new Fail(5, "数据异常");
        if ("0".equals(s(db.get("schools", s(st, "schoolId")), "cardService"))) throw new Fail(6, "一卡通服务器异常，请稍后再试");
        return card;
    }

    static JsonObject bank(Store db, String cardNo) {
        for (JsonObject b : db.all("bankChannels")) for (String bin : Store.list(b, "bins")) if (cardNo.startsWith(bin)) return b;
        return null;
    }

    static JsonObject ownCard(Store db, Req r, String id) {
        JsonObject c = db.get("bankCards", id);
        if (c == null || !s(c, "memberId").equals(s(r.member, "id"))) throw new Fail("请选择银行卡");
        return c;
    }

    static JsonObject ownCardByNo(Store db, Req r, String cardNo) {
        for (JsonObject c : db.where("bankCards", "memberId", s(r.member, "id"))) if (s(c, "cardNo").equals(cardNo)) return c;
        return null;
    }

    /** Checks the SMS code of a waiting bank order of this product and marks it paid. */
    static JsonObject confirm(Store db, Req r, String productType) {
        JsonObject order = db.get("payOrders", r.str("orderNo"));
        if (order == null || !s(order, "memberId").equals(s(r.member, "id")) || !productType.equals(s(order, "productType"))
                || !"0".equals(s(order, "state"))) {
            throw new Fail(4, "订单已失效，请重新获取验证码");
        }
        if (amount(r.str("amount")) != amount(s(order, "amount"))) throw new Fail(4, "订单金额不符，请重新获取验证码");
        db.checkSms("pay:" + s(order, "id"), s(db.get("bankCards", s(order, "bankCardId")), "mobile"), r.str("smsCode"));
        order.addProperty("state", "2");
        order.addProperty("paidTime", Store.now());
        return order;
    }

    static void recharge(Store db, JsonObject card, double amt, String place) {
        card.addProperty("balance", money(amount(s(card, "balance")) + amt));
        db.add("tradeRecords", obj("cardId", s(card, "id"), "balanceChangeType", 1, "tradeType", "充值", "place", place,
                "tradeTime", Store.now(), "amount", money(amt)));
    }

    static JsonObject needEquity(Store db, String id) {
        JsonObject e = db.get("equities", id);
        if (e == null) throw new Fail("权益不存在");
        return e;
    }

    /** The end date a membership would have after buying this equity now. */
    static String vipEndAfter(Store db, JsonObject member, JsonObject eq) {
        String end = MainApi.vipEnd(db, member, s(eq, "type"));
        LocalDate from = end.isEmpty() ? LocalDate.now() : LocalDate.parse(end);
        return from.plusDays(eq.get("days").getAsLong()).toString();
    }

    static void addVip(Store db, JsonObject member, JsonObject eq) {
        db.add("vips", obj("memberId", s(member, "id"), "type", s(eq, "type"), "endTime", vipEndAfter(db, member, eq)));
    }

    static boolean alipayOpen(Store db, Req r, String type) {
        return Store.list(db.get("schools", MainApi.schoolOf(db, r)), "alipayTypes").contains(type);
    }

    /** Completes an unpaid Alipay order as Alipay's payment would; only tests call it (StubServer.payAlipayOrder). */
    static void payAlipayOrder(Store db, String orderNo) {
        JsonObject o = db.get("alipayOrders", orderNo);
        if (o == null || o.get("paid").getAsBoolean()) return;
        JsonObject member = db.get("members", s(o, "memberId"));
        JsonObject st = db.get("students", s(o, "studentId"));
        switch (s(o, "type")) {
            case "1": recharge(db, db.first("campusCards", "studentId", s(st, "id")), amount(s(o, "amount")), "支付宝"); break;
            case "2": GoodsApi.placeOrder(db, member, s(st, "id"), db.get("goods", s(o, "refId")), s(o, "amount")); break;
            case "3": addVip(db, member, db.get("equities", s(o, "refId"))); break;
            default: payExpense(db, member, st, db.get("expenses", s(o, "refId")), "");
        }
        o.addProperty("paid", true);
    }

    static JsonObject alipayOrder(Store db, Req r, String type, String ref, double amt, String h5) {
        String no = "A" + db.nextId();
        JsonObject st = db.student(r);
        db.add("alipayOrders", obj("id", no, "memberId", s(r.member, "id"), "studentId", s(st, "id"), "type", type,
                "refId", ref, "amount", money(amt), "paid", false, "createTime", Store.now()));
        String url = h5 != null ? h5 + no : "out_trade_no=" + no + "&total_amount=" + money(amt) + "&subject=order" + type;
        return obj("url", url, "type", type, "orderNo", no, "status", false);
    }

    static List<JsonObject> expensesOf(Store db, JsonObject student) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : db.where("expenses", "schoolId", s(student, "schoolId"))) {
            if (Store.list(x, "classIds").contains(s(student, "classId"))) out.add(x);
        }
        out.sort((a, b) -> s(b, "endDate").compareTo(s(a, "endDate")));
        return out;
    }

    /** "1" paid, "3" past its end date, "0" to pay. */
    static String expenseStatus(Store db, JsonObject x, JsonObject student) {
        for (JsonObject o : db.where("expenseOrders", "expenseId", s(x, "id"))) {
            if (s(o, "studentId").equals(s(student, "id")) && "1".equals(s(o, "status"))) return "1";
        }
        return s(x, "endDate").compareTo(Store.today()) < 0 ? "3" : "0";
    }

    static JsonObject payableExpense(Store db, JsonObject st, String id) {
        for (JsonObject x : expensesOf(db, st)) {
            if (!s(x, "id").equals(id)) continue;
            String status = expenseStatus(db, x, st);
            if ("1".equals(status)) throw new Fail("该项目已缴费");
            if ("3".equals(status)) throw new Fail("该缴费项目已过期");
            return x;
        }
        throw new Fail("缴费项目不存在");
    }

    static void payExpense(Store db, JsonObject member, JsonObject st, JsonObject x, String cardId) {
        db.add("expenseOrders", obj("expenseId", s(x, "id"), "studentId", s(st, "id"), "memberId", s(member, "id"),
                "bankCardId", cardId, "amount", s(x, "amountStr"), "status", "1", "createTime", Store.now()));
    }

    static JsonObject expenseRow(JsonObject x, String status, String statusStr) {
        return obj("id", s(x, "id"), "title", s(x, "title"), "endDate", s(x, "endDate"), "amountStr", s(x, "amountStr"),
                "remerk", s(x, "remerk"), "expenseStatus", status, "expenseStatusStr", statusStr);
    }

    static List<JsonObject> teacherExpenses(Store db, Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> classes = r.teacher() ? db.classesOf(r) : List.of();
        for (JsonObject x : db.all("expenses")) {
            for (JsonObject c : classes) {
                if (Store.list(x, "classIds").contains(s(c, "id"))) {
                    out.add(x);
                    break;
                }
            }
        }
        return out;
    }

    /** The students of the teacher's classes (or of classId) that a fee is for. */
    static List<JsonObject> expenseStudents(Store db, Req r, JsonObject x, String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.classesOf(r)) {
            if (!Store.list(x, "classIds").contains(s(c, "id")) || (!classId.isEmpty() && !classId.equals(s(c, "id")))) continue;
            out.addAll(db.where("students", "classId", s(c, "id")));
        }
        return out;
    }
}
