// Stand-in for the app's backend (written for this project): goods (GoodsService): the goods of the
// caller's school with their detail pages, a parent's orders, and who bought what in a teacher's classes.
// Orders are placed by the payments in OneCardApi.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

class GoodsApi {

    static final String[] ORDER_STATUS = {"待支付", "处理中", "待收货", "已完成", "失效", "失败"};

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/app/commodity/query", r -> {
            String school = MainApi.schoolOf(db, r);
            String type = r.str("type");
            List<Object> out = new ArrayList<>();
            for (JsonObject g : db.all("goods")) {
                if (!Store.list(g, "schoolIds").contains(school)) continue;
                if (!type.isEmpty() && !"99".equals(type) && !type.equals(s(g, "type"))) continue;
                out.add(obj("id", s(g, "id"), "name", s(g, "name"), "company", s(g, "company"), "type", s(g, "type"),
                        "amount", s(g, "amount"), "amountStr", s(g, "amountStr"), "stock", s(g, "stock"), "sell", s(g, "sell"),
                        "mainPicUrl", s(g, "mainPicUrl"), "isMultiplePurchase", s(g, "isMultiplePurchase"),
                        "isPurchased", bought(db, r.member, s(g, "id")) ? "1" : "0",
                        "content", r.baseUrl + StubServer.PREFIX + "/pub/goods/page?id=" + s(g, "id")));
            }
            return r.page(out);
        });

        srv.page("/pub/goods/page", r -> {
            JsonObject g = db.get("goods", r.query.getOrDefault("id", ""));
            if (g == null) return null;
            return StubServer.html(s(g, "name"), "<p>" + StubServer.esc(s(g, "company")) + "</p><p>￥" + s(g, "amountStr")
                    + "</p><p>" + StubServer.esc(s(g, "description")) + "</p>");
        });

        srv.post("/app/commodity/order", r -> {
            List<JsonObject> rows = db.where("goodsOrders", "memberId", s(r.member, "id"));
            rows.removeIf(o -> !"99".equals(r.str("status")) && !r.str("status").isEmpty() && !r.str("status").equals(s(o, "status")));
            rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            List<Object> out = new ArrayList<>();
            for (JsonObject o : r.page(rows)) {
                JsonObject g = db.get("goods", s(o, "commodityId"));
                out.add(obj("id", s(o, "id"), "type", s(g, "type"), "commodityId", s(g, "id"), "commodityName", s(g, "name"),
                        "mainPicUrl", s(g, "mainPicUrl"), "company", s(g, "company"), "quantity", s(o, "quantity"),
                        "amount", s(o, "amount"), "amountStr", s(o, "amount"), "createTime", s(o, "createTime"), "status", s(o, "status")));
            }
            return out;
        });

        srv.post("/app/commodity/order/class", r -> {
            if (db.get("goods", r.str("commodityId")) == null) throw new Fail("商品不存在");
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject c : db.classesOf(r)) {
                if (r.str("classId").isEmpty() || r.str("classId").equals(s(c, "id"))) students.addAll(db.where("students", "classId", s(c, "id")));
            }
            List<JsonObject> buyers = new ArrayList<>(), others = new ArrayList<>();
            int pieces = 0;
            for (JsonObject st : students) {
                List<JsonObject> orders = orders(db, r.str("commodityId"), s(st, "id"));
                (orders.isEmpty() ? others : buyers).add(st);
                for (JsonObject o : orders) pieces += Req.num(s(o, "quantity"), 1);
            }
            List<Object> out = new ArrayList<>();
            for (JsonObject st : "1".equals(r.str("type")) ? buyers : others) {
                List<Object> parents = new ArrayList<>();
                for (JsonObject o : orders(db, r.str("commodityId"), s(st, "id"))) {
                    JsonObject m = db.get("members", s(o, "memberId"));
                    parents.add(obj("parentAvatar", s(m, "headPicUrl"), "studentName", s(st, "name"),
                            "relationship", s(AccountApi.guardian(db, m, s(st, "id")), "relationship"),
                            "status", ORDER_STATUS[Req.num(s(o, "status"), 0)], "createTime", s(o, "createTime")));
                }
                out.add(obj("studentName", s(st, "name"), "studentBuyCount", String.valueOf(buyers.size()),
                        "studentUnBuyCount", String.valueOf(others.size()), "parentBuyCount", String.valueOf(pieces),
                        "parent", Store.arr(parents)));
            }
            return r.page(out);
        });
    }

    static boolean bought(Store db, JsonObject member, String goodsId) {
        for (JsonObject o : db.where("goodsOrders", "memberId", s(member, "id"))) if (s(o, "commodityId").equals(goodsId)) return true;
        return false;
    }

    static List<JsonObject> orders(Store db, String goodsId, String studentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.where("goodsOrders", "commodityId", goodsId)) if (s(o, "studentId").equals(studentId)) out.add(o);
        return out;
    }

    /** The goods a parent may buy now (own school, in stock, not bought unless multi-buy), else an error. */
    static JsonObject buyable(Store db, Req r, String id) {
        JsonObject g = db.get("goods", id);
        if (g == null || !Store.list(g, "schoolIds").contains(MainApi.schoolOf(db, r))) throw new Fail("商品不存在");
        if (r.teacher()) throw new Fail("商品购买暂未向教师开放");
        if (Req.num(s(g, "stock"), 0) <= 0) throw new Fail("商品已售罄");
        if (!"1".equals(s(g, "isMultiplePurchase")) && bought(db, r.member, id)) throw new Fail("已买过本商品，无需重复购买");
        return g;
    }

    /** A paid order: it waits for the seller to handle it ("1" 处理中). */
    static void placeOrder(Store db, JsonObject member, String studentId, JsonObject g, String amount) {
        g.addProperty("stock", String.valueOf(Req.num(s(g, "stock"), 0) - 1));
        g.addProperty("sell", String.valueOf(Req.num(s(g, "sell"), 0) + 1));
        db.add("goodsOrders", obj("commodityId", s(g, "id"), "memberId", s(member, "id"), "studentId", studentId,
                "quantity", "1", "amount", amount, "status", "1", "createTime", Store.now()));
    }
}
