// Stand-in for the app's backend (written for this project): school notices (NoticeService) with
// each member's read receipts, and the unread count of the home screen.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

class NoticeApi {

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/app/notice/queryByPage", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject n : r.page(notices(db, r))) {
                out.add(obj("id", Long.parseLong(s(n, "id")), "title", s(n, "title"), "content", s(n, "content"),
                        "publishTime", s(n, "publishTime"), "isRead", read(db, r, n) ? 1 : 0, "type", n.get("type")));
            }
            return out;
        });

        srv.post("/app/notice/query", r -> {
            JsonObject n = notice(db, r, r.str("id"));
            return obj("id", s(n, "id"), "title", s(n, "title"), "content", s(n, "content"), "publishTime", s(n, "publishTime"),
                    "isRead", read(db, r, n) ? "1" : "0", "type", n.get("type"));
        });

        srv.post("/app/notice/updateIsreceipt", r -> {
            JsonObject n = notice(db, r, r.str("noticeId"));
            if (!read(db, r, n)) db.add("noticeReads", obj("noticeId", s(n, "id"), "memberId", s(r.member, "id"), "time", Store.now()));
            return null;
        });
    }

    /** The notices of the caller's school, newest first. */
    static List<JsonObject> notices(Store db, Req r) {
        List<JsonObject> rows = db.where("notices", "schoolId", MainApi.schoolOf(db, r));
        rows.sort((a, b) -> s(b, "publishTime").compareTo(s(a, "publishTime")));
        return rows;
    }

    static JsonObject notice(Store db, Req r, String id) {
        for (JsonObject n : notices(db, r)) if (s(n, "id").equals(id)) return n;
        throw new Fail("通知不存在");
    }

    static boolean read(Store db, Req r, JsonObject n) {
        for (JsonObject x : db.where("noticeReads", "noticeId", s(n, "id"))) if (s(x, "memberId").equals(s(r.member, "id"))) return true;
        return false;
    }

    /** Unread school notices, plus for a parent the class notices not yet confirmed. */
    static int unreadCount(Store db, Req r) {
        int n = 0;
        for (JsonObject x : notices(db, r)) if (!read(db, r, x)) n++;
        JsonObject st = r.teacher() ? null : db.student(r);
        if (st != null) {
            for (JsonObject mo : db.all("moments")) {
                if ("1".equals(s(mo, "type")) && ClassCircleApi.visible(db, r, mo) && ClassCircleApi.readBy(mo, s(st, "id")) == null) n++;
            }
        }
        return n;
    }
}
