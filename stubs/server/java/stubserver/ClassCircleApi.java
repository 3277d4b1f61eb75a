// Stand-in for the app's backend (written for this project): the class circle (ClassCircleService):
// posts and class notices with pictures, likes, comments, read receipts and parents' registration.
// The class and student lists it shares with the chat are in ImApi.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

class ClassCircleApi {

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/app/moments/list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject mo : db.all("moments")) {
                if (!visible(db, r, mo)) continue;
                if (!r.str("classId").isEmpty() && !r.str("classId").equals(s(mo, "classId"))) continue;
                if ("1".equals(r.str("type")) && !"1".equals(s(mo, "type"))) continue;
                if ("1".equals(r.str("isOnlyLookStatus")) && !s(mo, "authorMemberId").equals(s(r.member, "id"))) continue;
                rows.add(mo);
            }
            rows.sort((a, b) -> s(b, "publishTime").compareTo(s(a, "publishTime")));
            List<Object> out = new ArrayList<>();
            for (JsonObject mo : r.page(rows)) out.add(view(db, r, mo));
            return out;
        });

        srv.post("/app/moments/add", r -> {
            if (!r.teacher()) throw new Fail("只有老师可以发布班级消息");
            JsonObject t = db.needTeacher(r);
            JsonObject cls = ImApi.ownClass(db, r, r.str("classId"));
            boolean notice = "1".equals(r.str("type"));
            List<String> pics = new ArrayList<>();
            JsonElement picData = r.body.get("picData");
            if (picData != null && picData.isJsonArray()) {
                for (JsonElement p : picData.getAsJsonArray()) {
                    byte[] bytes = MainApi.picture(p);
                    if (bytes != null) pics.add(r.baseUrl + StubServer.PREFIX + "/pub/file?id=" + db.saveFile(bytes));
                }
            }
            if (r.str("content").trim().isEmpty() && pics.isEmpty()) throw new Fail(notice ? "请输入班级通知内容" : "请输入班级圈内容");
            String when = Store.now();
            if (notice && !r.str("publishTime").isEmpty() && !"NOW".equals(r.str("publishTime"))) {
                try {
                    when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(r.str("publishTime")));
                } catch (ParseException e) {
                    throw new Fail("发布时间格式错误");
                }
            }
            String studentIds = notice && !r.str("studentIds").isEmpty() ? r.str("studentIds") : "ALL";
            db.add("moments", obj("classId", s(cls, "id"), "type", notice ? "1" : "0", "authorMemberId", s(r.member, "id"),
                    "teacherId", s(t, "id"), "content", r.str("content"), "picUrl", Store.arr(pics), "zoomPicUrl", Store.arr(pics),
                    "publishTime", when, "studentIds", studentIds, "praises", new JsonArray(), "reads", new JsonArray()));
            return null;
        });

        srv.post("/app/moments/detail", r -> view(db, r, moment(db, r)));

        srv.post("/app/moments/notice/receipt", r -> {
            JsonObject mo = moment(db, r);
            if (!r.teacher()) {
                JsonObject st = db.needStudent(r);
                if (readBy(mo, s(st, "id")) == null) {
                    mo.getAsJsonArray("reads").add(obj("studentId", s(st, "id"), "memberId", s(r.member, "id"), "time", Store.now()));
                }
            }
            return null;
        });

        srv.post("/app/moments/delete", r -> {
            JsonObject mo = moment(db, r);
            if (!s(mo, "authorMemberId").equals(s(r.member, "id"))) throw new Fail("只能删除自己发布的消息");
            db.remove("moments", mo);
            db.all("comments").removeIf(c -> s(c, "momentId").equals(s(mo, "id")));
            return null;
        });

        srv.post("/app/moments/praised/updatePraise", r -> {
            JsonObject mo = moment(db, r);
            JsonArray praises = mo.getAsJsonArray("praises");
            JsonElement me = StubServer.GSON.toJsonTree(s(r.member, "id"));
            praises.remove(me);
            if ("1".equals(r.str("isPraised"))) praises.add(me);
            return String.valueOf(praises.size());
        });

        srv.post("/app/moments/praised/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement id : moment(db, r).getAsJsonArray("praises")) {
                JsonObject m = db.get("members", id.getAsString());
                out.add(obj("parentName", s(m, "nickName"), "headPicUrl", s(m, "headPicUrl")));
            }
            return out;
        });

        srv.post("/app/moments/receipt/newList", r -> {
            JsonObject mo = moment(db, r);
            boolean readTab = "1".equals(r.str("receiptType"));
            List<Object> out = new ArrayList<>();
            int unread = 0;
            for (JsonObject st : targets(db, mo)) {
                JsonObject read = readBy(mo, s(st, "id"));
                if (read == null) unread++;
                if ((read != null) != readTab) continue;
                JsonObject m = read == null ? null : db.get("members", s(read, "memberId"));
                out.add(obj("studentName", s(st, "name"), "studentId", s(st, "id"), "readTime", s(read, "time"),
                        "readParentName", s(m, "nickName"), "headPicUrl", s(m, "headPicUrl"), "hasParentRead", read == null ? "0" : "1"));
            }
            return obj("smsRemind", unread == 0 ? "" : "已短信提醒" + unread + "位未查看的家长", "classMomentsReadStudentList", Store.arr(out));
        });

        srv.post("/app/teacher/register/list", r -> {
            JsonObject cls = ImApi.ownClass(db, r, r.str("classId"));
            List<Object> yes = new ArrayList<>(), no = new ArrayList<>();
            for (JsonObject st : db.where("students", "classId", s(cls, "id"))) {
                (db.guardiansOf(s(st, "id")).isEmpty() ? no : yes).add(obj("name", s(st, "name")));
            }
            int all = yes.size() + no.size();
            return obj("allRegisterCount", String.valueOf(all), "registerCount", String.valueOf(yes.size()),
                    "noRegisterCount", String.valueOf(no.size()),
                    "registerProportion", String.format(Locale.ROOT, "%.3f", all == 0 ? 0.0 : yes.size() / (double) all),
                    "noRegisterProportion", String.format(Locale.ROOT, "%.3f", all == 0 ? 0.0 : no.size() / (double) all),
                    "registerList", Store.arr(yes), "noRegisterList", Store.arr(no));
        });

        srv.post("/app/moments/comment/list", r -> {
            JsonObject mo = moment(db, r);
            List<JsonObject> rows = db.where("comments", "momentId", s(mo, "id"));
            List<Object> out = new ArrayList<>();
            for (JsonObject c : r.page(rows)) {
                JsonObject reply = db.get("members", s(c, "replyMemberId"));
                out.add(obj("id", s(c, "id"), "commentatorId", s(c, "memberId"),
                        "commentatorName", s(db.get("members", s(c, "memberId")), "nickName"),
                        "commentatorParentId", s(c, "replyMemberId"), "commentatorParentName", s(reply, "nickName"),
                        "commentContent", s(c, "content"), "createTime", s(c, "createTime"),
                        "isMine", s(c, "memberId").equals(s(r.member, "id")) ? "1" : "0"));
            }
            return obj("total", String.valueOf(rows.size()), "commentList", Store.arr(out));
        });

        srv.post("/app/moments/comment/add", r -> {
            JsonObject mo = moment(db, r);
            String text = r.need("commentContent", "请输入评论内容");
            String reply = r.str("commentatorParentId");
            if (!reply.isEmpty() && db.get("members", reply) == null) throw new Fail("回复的评论不存在");
            db.add("comments", obj("momentId", s(mo, "id"), "memberId", s(r.member, "id"), "replyMemberId", reply,
                    "content", text, "createTime", Store.now()));
            return null;
        });

        srv.post("/app/moments/comment/delete", r -> {
            JsonObject c = db.get("comments", r.str("commentId"));
            if (c == null) throw new Fail("评论不存在");
            if (!s(c, "memberId").equals(s(r.member, "id"))) throw new Fail("只能删除自己的评论");
            db.remove("comments", c);
            return null;
        });
    }

    /** The moment named by "id", when the caller may see it. */
    static JsonObject moment(Store db, Req r) {
        JsonObject mo = db.get("moments", r.str("id"));
        if (mo == null || !visible(db, r, mo)) throw new Fail("该消息已删除");
        return mo;
    }

    /** A teacher sees the posts of the classes taught; a parent those of the student's class sent to the student. */
    static boolean visible(Store db, Req r, JsonObject mo) {
        boolean mine = s(mo, "authorMemberId").equals(s(r.member, "id"));
        if (!mine && s(mo, "publishTime").compareTo(Store.now()) > 0) return false;
        for (JsonObject c : db.classesOf(r)) {
            if (!s(c, "id").equals(s(mo, "classId"))) continue;
            if (r.teacher() || "ALL".equals(s(mo, "studentIds"))) return true;
            return Arrays.asList(s(mo, "studentIds").split(";")).contains(s(db.student(r), "id"));
        }
        return false;
    }

    /** The students a post is sent to. */
    static List<JsonObject> targets(Store db, JsonObject mo) {
        List<JsonObject> out = new ArrayList<>();
        List<String> ids = Arrays.asList(s(mo, "studentIds").split(";"));
        for (JsonObject st : db.where("students", "classId", s(mo, "classId"))) {
            if ("ALL".equals(s(mo, "studentIds")) || ids.contains(s(st, "id"))) out.add(st);
        }
        return out;
    }

    static JsonObject readBy(JsonObject mo, String studentId) {
        for (JsonElement e : mo.getAsJsonArray("reads")) if (s(e.getAsJsonObject(), "studentId").equals(studentId)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject view(Store db, Req r, JsonObject mo) {
        JsonObject t = db.get("teachers", s(mo, "teacherId"));
        JsonObject cls = db.get("classes", s(mo, "classId"));
        boolean read = r.teacher() || readBy(mo, s(db.student(r), "id")) != null;
        boolean praised = mo.getAsJsonArray("praises").contains(StubServer.GSON.toJsonTree(s(r.member, "id")));
        return obj("id", s(mo, "id"), "type", s(mo, "type"), "createName", s(t, "name"), "positionalTitles", s(t, "positionalTitles"),
                "isHeadMaster", s(cls, "headTeacherId").equals(s(t, "id")) ? "1" : "0",
                "publishTime", s(mo, "publishTime").length() >= 16 ? s(mo, "publishTime").substring(0, 16) : s(mo, "publishTime"),
                "content", s(mo, "content"), "picUrl", mo.get("picUrl"), "zoomPicUrl", mo.get("zoomPicUrl"),
                "isPraised", praised ? "1" : "0", "praisedCount", String.valueOf(mo.getAsJsonArray("praises").size()),
                "isRead", read ? "1" : "0", "isMine", s(mo, "authorMemberId").equals(s(r.member, "id")) ? "1" : "0",
                "readStudentCount", String.valueOf(mo.getAsJsonArray("reads").size()),
                "commentCount", String.valueOf(db.where("comments", "momentId", s(mo, "id")).size()),
                "subjects", s(t, "positionalTitles"));
    }
}
