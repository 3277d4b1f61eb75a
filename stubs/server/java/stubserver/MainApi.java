// Stand-in for the app's backend (written for this project): home and "Mine" endpoints (MainService:
// news, banners, unread counts, version check, push id, VIP info, avatar upload; AccountService credits).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

class MainApi {

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/app/news/queryByPage", r -> {
            List<JsonObject> news = new ArrayList<>(db.all("news"));
            news.removeIf(n -> !s(n, "title").contains(r.str("tag").trim()));
            news.sort((a, b) -> s(b, "publishTime").compareTo(s(a, "publishTime")));
            List<Object> out = new ArrayList<>();
            for (JsonObject n : r.page(news)) {
                out.add(obj("id", s(n, "id"), "title", s(n, "title"), "publishTime", s(n, "publishTime"),
                        "mainPicUrl", s(n, "mainPicUrl"), "type", n.get("type"), "shareContent", s(n, "shareContent"),
                        "detailUrl", r.baseUrl + StubServer.PREFIX + "/pub/news/page?id=" + s(n, "id")));
            }
            return out;
        });

        srv.page("/pub/news/page", r -> {
            JsonObject n = db.get("news", r.query.getOrDefault("id", ""));
            if (n == null) return null;
            StringBuilder body = new StringBuilder("<p>" + StubServer.esc(s(n, "publishTime")) + "</p>");
            for (String p : s(n, "content").split("\n")) body.append("<p>").append(StubServer.esc(p)).append("</p>");
            return StubServer.html(s(n, "title"), body.toString());
        });

        srv.post("/app/banner/list", r -> {
            String school = schoolOf(db, r);
            List<Object> out = new ArrayList<>();
            for (JsonObject b : db.all("banners")) {
                if (s(b, "schoolId").isEmpty() || s(b, "schoolId").equals(school)) out.add(obj("picUrl", s(b, "picUrl"), "h5url", s(b, "h5url")));
            }
            return out;
        });

        srv.post("/app/notice/getUnreceiptNumber", r -> {
            int unpaid = 0;
            if (!r.teacher() && db.student(r) != null) {
                for (JsonObject x : OneCardApi.expensesOf(db, db.student(r))) {
                    if ("0".equals(OneCardApi.expenseStatus(db, x, db.student(r)))) unpaid++;
                }
            }
            return obj("noticeCount", NoticeApi.unreadCount(db, r), "unpaidCount", unpaid);
        });

        srv.post("/pub/member/addPushMessage", r -> {
            JsonObject m = db.sessionOrNull(r.str("userUUID"), r.str("token"));
            if (m == null) throw new Fail("请先登录");
            m.addProperty("pushId", r.str("registrationId"));
            return null;
        });

        srv.post("/app/teacher/query", r -> AccountApi.userInfo(db, r, true));

        srv.post("/pub/system/validVersion", r -> {
            JsonObject app = db.setting("app");
            String v = r.str("version");
            int status = older(v, s(app, "minVersion")) ? 2 : older(v, s(app, "latestVersion")) ? 1 : 0;
            return obj("updateStatus", status, "content", status == 0 ? "" : s(app, "content"),
                    "downloadUrl", s(app, "downloadUrl"), "version", s(app, "latestVersion"));
        });

        srv.post("/app/equity/info", r -> {
            String card = vipEnd(db, r.member, "1");
            String score = vipEnd(db, r.member, "2");
            JsonObject school = db.get("schools", schoolOf(db, r));
            return obj("oneCardVip", card.isEmpty() ? "0" : "1",
                    "oneCardInvalid", "0".equals(s(school, "cardService")) ? "1" : "0",
                    "oneCardVipInfo", card.isEmpty() ? "暂未开通" : card,
                    "scoreVip", score.isEmpty() ? "0" : "1",
                    "scoreVipInfo", score.isEmpty() ? "当前无有效权益" : "成绩权益截止时间：" + score);
        });

        srv.post("/app/appMember/uploadHeadPic", r -> {
            byte[] pic = picture(r.body.get("picData"));
            if (pic == null) throw new Fail("请选择头像图片");
            String url = r.baseUrl + StubServer.PREFIX + "/pub/file?id=" + db.saveFile(pic);
            r.member.addProperty("headPicUrl", url);
            return obj("headPicUrl", url);
        });

        srv.post("/app/integral/record/getCreditsOutline", r -> obj("credits", String.valueOf(credits(r.member)),
                "signFlag", Store.today().equals(s(r.member, "signDate")) ? "1" : "0", "clerk", ""));

        srv.post("/app/integral/sign", r -> {
            if (Store.today().equals(s(r.member, "signDate"))) throw new Fail("今天已经签到过了");
            int total = credits(r.member) + 5;
            r.member.addProperty("credits", String.valueOf(total));
            r.member.addProperty("signDate", Store.today());
            return obj("newAddPoint", "5", "totalPoint", String.valueOf(total));
        });
    }

    /** The school the caller acts in: the teacher's or the student's school, else the schoolId sent. */
    static String schoolOf(Store db, Req r) {
        JsonObject row = r.teacher() ? db.teacher(r) : db.student(r);
        return row != null ? s(row, "schoolId") : r.str("schoolId");
    }

    /** The end date of the member's running membership of this type ("1" one-card, "2" score), or "". */
    static String vipEnd(Store db, JsonObject member, String type) {
        String end = "";
        for (JsonObject v : db.where("vips", "memberId", s(member, "id"))) {
            if (s(v, "type").equals(type) && s(v, "endTime").compareTo(Store.today()) >= 0 && s(v, "endTime").compareTo(end) > 0) end = s(v, "endTime");
        }
        return end;
    }

    /** A Base64 picture (line breaks allowed), given as a string or the first entry of an array. */
    static byte[] picture(JsonElement e) {
        if (e != null && e.isJsonArray() && e.getAsJsonArray().size() > 0) e = e.getAsJsonArray().get(0);
        if (e == null || !e.isJsonPrimitive() || e.getAsString().trim().isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(e.getAsString());
        } catch (IllegalArgumentException ex) {
            throw new Fail("图片数据错误");
        }
    }

    private static int credits(JsonObject m) {
        return Req.num(s(m, "credits"), 0);
    }

    /** True when version a is below b (dotted numbers). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Req.num(x[i], 0) : 0, q = i < y.length ? Req.num(y[i], 0) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
