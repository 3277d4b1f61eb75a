// Stand-in for the app's backend (written for this project): chat contacts and chat profiles
// (ImService, HuanXinApi): classes, students, teachers and parents with their IM accounts, and the
// single and group chat details the app stores and reads back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

class ImApi {

    static void register(StubServer srv) {
        Store db = srv.store();

        // Also ClassCircleService.listClasses.
        srv.post("/app/class/list", r -> {
            List<Object> out = new ArrayList<>();
            JsonObject t = r.teacher() ? db.teacher(r) : null;
            for (JsonObject c : db.classesOf(r)) {
                if (!r.str("status").isEmpty() && !r.str("status").equals(s(c, "status"))) continue;
                if ("1".equals(r.str("isHeadTeacher")) && !s(c, "headTeacherId").equals(s(t, "id"))) continue;
                out.add(classRow(db, c));
            }
            return r.page(out);
        });

        // Also ClassCircleService.listStudents.
        srv.post("/app/class/student/list", r -> {
            JsonObject c = ownClass(db, r, r.str("classId"));
            List<Object> out = new ArrayList<>();
            for (JsonObject st : db.where("students", "classId", s(c, "id"))) {
                out.add(obj("studentId", s(st, "id"), "studentName", s(st, "name"), "avatar", s(st, "avatar"),
                        "isBind", db.guardiansOf(s(st, "id")).isEmpty() ? "0" : "1"));
            }
            return r.page(out);
        });

        srv.post("/app/teacher/list", r -> r.page(teachers(db, r, r.str("classId"), "")));

        srv.post("/app/teacher/parent/list", r -> {
            JsonObject st = db.get("students", r.str("studentId"));
            if (st == null) throw new Fail("学生不存在");
            ownClass(db, r, s(st, "classId"));
            return r.page(parents(db, r, List.of(st), ""));
        });

        srv.post("/app/teacher/fuzzy/list", r -> {
            String name = r.str("name").trim();
            if ("1".equals(r.str("type"))) return r.page(teachers(db, r, r.str("classId"), name));
            List<JsonObject> students = new ArrayList<>();
            for (JsonObject c : db.classesOf(r)) {
                if (r.str("classId").isEmpty() || r.str("classId").equals(s(c, "id"))) students.addAll(db.where("students", "classId", s(c, "id")));
            }
            return r.page(parents(db, r, students, name));
        });

        srv.post("/app/chat/addAccountSingleDetail", r -> {
            String master = r.need("masterAccountId", "聊天账号不能为空");
            String slave = r.need("slaveAccountId", "聊天账号不能为空");
            JsonObject pair = pair(db, master, slave);
            if (pair == null) pair = db.add("chatPairs", obj("masterAccountId", master, "slaveAccountId", slave));
            pair.addProperty("masterNickName", r.str("masterNickName"));
            pair.addProperty("slaveNickName", r.str("slaveNickName"));
            return null;
        });

        srv.post("/app/chat/queryAccountSingleDetail", r -> {
            String master = r.str("masterAccountId"), slave = r.str("slaveAccountId");
            JsonObject pair = pair(db, master, slave);
            JsonObject mm = db.first("members", "imAccount", master), sm = db.first("members", "imAccount", slave);
            if (pair == null && mm == null && sm == null) return null;
            return obj("masterAccountId", master, "slaveAccountId", slave,
                    "masterNickName", mm != null ? s(mm, "nickName") : s(pair, "masterNickName"),
                    "masterHeadPicUrl", s(mm, "headPicUrl"), "masterRoleType", roleType(db, mm),
                    "slaveNickName", sm != null ? s(sm, "nickName") : s(pair, "slaveNickName"),
                    "slaveHeadPicUrl", s(sm, "headPicUrl"), "slaveRoleType", roleType(db, sm));
        });

        srv.post("/app/chat/addAccountGroupDetail", r -> {
            String groupId = r.need("groupId", "群组不能为空");
            JsonObject group = db.get("chatGroups", groupId);
            if (group == null) group = db.add("chatGroups", obj("id", groupId, "members", new JsonArray()));
            JsonArray members = group.getAsJsonArray("members");
            JsonElement list = r.body.get("accountGroupDetailList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    String account = s(item, "accountId");
                    for (int i = members.size() - 1; i >= 0; i--) {
                        if (s(members.get(i).getAsJsonObject(), "accountId").equals(account)) members.remove(i);
                    }
                    if ("1".equals(r.str("operation"))) {
                        members.add(obj("accountId", account, "nickName", s(item, "nickName"),
                                "headPicUrl", s(item, "headPicUrl"), "roleType", s(item, "roleType")));
                    }
                }
            }
            return null;
        });

        srv.post("/app/chat/queryAccountGroupDetail", r -> {
            List<Object> out = new ArrayList<>();
            JsonObject group = db.get("chatGroups", r.str("groupId"));
            if (group == null) return out;
            for (JsonElement e : group.getAsJsonArray("members")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject m = db.first("members", "imAccount", s(item, "accountId"));
                out.add(obj("accountId", s(item, "accountId"),
                        "nickName", m != null ? s(m, "nickName") : s(item, "nickName"),
                        "headPicUrl", m != null ? s(m, "headPicUrl") : s(item, "headPicUrl"),
                        "roleType", m != null ? roleType(db, m) : s(item, "roleType")));
            }
            return out;
        });
    }

    static JsonObject classRow(Store db, JsonObject c) {
        int parents = 0;
        List<JsonObject> students = db.where("students", "classId", s(c, "id"));
        for (JsonObject st : students) parents += db.guardiansOf(s(st, "id")).size();
        return obj("id", s(c, "id"), "className", s(c, "className"), "classLogoUrl", s(c, "classLogoUrl"),
                "classYear", s(c, "classYear"), "studentCount", String.valueOf(students.size()),
                "teacherCount", String.valueOf(db.teachersOfClass(s(c, "id")).size()), "parentCount", String.valueOf(parents));
    }

    /** A class of the caller (a teacher's class, or the class of a parent's student), else an error. */
    static JsonObject ownClass(Store db, Req r, String classId) {
        for (JsonObject c : db.classesOf(r)) if (s(c, "id").equals(classId)) return c;
        throw new Fail("您不在该班级");
    }

    /** Teachers with an account, of the class or (classId "") of the caller's school, but the caller. */
    static List<Object> teachers(Store db, Req r, String classId, String name) {
        List<JsonObject> rows;
        if (classId.isEmpty()) rows = db.where("teachers", "schoolId", MainApi.schoolOf(db, r));
        else rows = db.teachersOfClass(ownClass(db, r, classId).get("id").getAsString());
        List<Object> out = new ArrayList<>();
        for (JsonObject t : rows) {
            JsonObject m = db.get("members", s(t, "memberId"));
            if (m == null || m == r.member || !s(t, "name").contains(name)) continue;
            out.add(obj("account", s(m, "imAccount"), "nickName", s(t, "name"), "headPicUrl", s(m, "headPicUrl"),
                    "isBind", "1", "teacherId", s(t, "id")));
        }
        return out;
    }

    /** The guardians (with an account) of these students whose name or student's name holds the text. */
    static List<Object> parents(Store db, Req r, List<JsonObject> students, String name) {
        List<Object> out = new ArrayList<>();
        for (JsonObject st : students) {
            for (JsonObject g : db.guardiansOf(s(st, "id"))) {
                JsonObject m = db.get("members", s(g, "memberId"));
                if (m == null || m == r.member) continue;
                if (!s(m, "nickName").contains(name) && !s(st, "name").contains(name)) continue;
                out.add(obj("account", s(m, "imAccount"), "nickName", s(m, "nickName"), "headPicUrl", s(m, "headPicUrl"), "isBind", "1"));
            }
        }
        return out;
    }

    private static JsonObject pair(Store db, String master, String slave) {
        for (JsonObject p : db.all("chatPairs")) {
            if (s(p, "masterAccountId").equals(master) && s(p, "slaveAccountId").equals(slave)) return p;
        }
        return null;
    }

    /** "1" for a member bound as a teacher, "0" for a parent, "" when unknown. */
    private static String roleType(Store db, JsonObject m) {
        if (m == null) return "";
        return db.where("teachers", "memberId", s(m, "id")).isEmpty() ? "0" : "1";
    }
}
