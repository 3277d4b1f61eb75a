// Stand-in for the app's backend (written for this project): account and start-up endpoints
// (AccountService, HuanXinApi.querySelfAccount) and the registration agreement page.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

class AccountApi {

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/pub/member/sendAc", r -> {
            String mobile = mobile(r, "mobile");
            db.sendSms("member", mobile);
            return obj("userType", db.first("members", "mobile", mobile) != null ? "1" : "2");
        });

        srv.post("/pub/member/mregistac", r -> {
            String mobile = mobile(r, "mobile");
            if (db.first("members", "mobile", mobile) != null) throw new Fail("该手机号已注册，请直接登录");
            db.sendSms("member", mobile);
            return null;
        });

        srv.post("/pub/member/mregist", r -> {
            String mobile = mobile(r, "mobile");
            JsonObject member = db.first("members", "mobile", mobile);
            String studentName = r.str("studentName").trim();
            JsonObject student = null;
            if (!studentName.isEmpty()) {
                if (member != null) throw new Fail("该手机号已注册，请直接登录");
                for (JsonObject st : db.where("students", "name", studentName)) {
                    if (s(st, "idCard").equalsIgnoreCase(r.str("studentIdCard").trim())) student = st;
                }
                if (student == null) throw new Fail("未找到该学生，请核对学生姓名和身份证号");
            }
            db.checkSms("member", mobile, r.str("ac"));
            if (member == null) {
                member = db.add("members", obj("id", UUID.randomUUID().toString(), "mobile", mobile,
                        "nickName", student != null ? s(student, "name") + "家长" : "用户" + mobile.substring(7),
                        "headPicUrl", "", "imAccount", "hx" + mobile, "imPassword", UUID.randomUUID().toString().substring(0, 8),
                        "credits", "0", "signDate", "", "pushId", ""));
            }
            if (student != null) {
                db.add("guardians", obj("memberId", s(member, "id"), "studentId", s(student, "id"),
                        "relationship", "家长", "createTime", Store.now()));
            }
            r.top("userUUID", s(member, "id"));
            r.top("token", db.login(member));
            return loginData(db, member);
        });

        srv.post("/pub/login/login", r -> {
            String mobile = mobile(r, "username");
            JsonObject member = db.first("members", "mobile", mobile);
            if (member == null) throw new Fail("该手机号尚未注册");
            db.checkSms("member", mobile, r.str("password"));
            r.top("userUUID", s(member, "id"));
            r.top("token", db.login(member));
            return loginData(db, member);
        });

        srv.post("/app/appMember/queryByUuid", r -> {
            r.top("userUUID", r.str("userUUID"));
            r.top("token", r.str("token"));
            return loginData(db, r.member);
        });

        srv.post("/app/appMember/queryInfo", r -> userInfo(db, r, r.teacher()));

        srv.post("/pub/school/list", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject sc : db.all("schools")) out.add(school(sc));
            return out;
        });

        srv.post("/app/teacher/queryReservedInfo", r -> {
            String mobile = r.str("mobile").trim().isEmpty() ? s(r.member, "mobile") : r.str("mobile").trim();
            Map<String, Object> out = new LinkedHashMap<>();
            for (JsonObject t : db.where("teachers", "reservedMobile", mobile)) {
                String owner = s(t, "memberId");
                if (owner.isEmpty() || owner.equals(s(r.member, "id"))) {
                    out.put(s(t, "schoolId"), school(db.get("schools", s(t, "schoolId"))));
                }
            }
            return new ArrayList<>(out.values());
        });

        srv.post("/app/teacher/sendAc", r -> {
            String mobile = mobile(r, "mobile");
            if (db.first("teachers", "reservedMobile", mobile) == null) throw new Fail("该手机号不是学校预留的教师手机号");
            db.sendSms("teacher", mobile);
            return null;
        });

        srv.post("/app/teacher/bind", r -> {
            JsonObject school = db.get("schools", r.str("schoolId"));
            if (school == null) throw new Fail("请选择学校");
            String name = r.need("teacherName", "请输入教师姓名");
            JsonObject teacher = null;
            for (JsonObject t : db.where("teachers", "schoolId", s(school, "id"))) if (s(t, "name").equals(name)) teacher = t;
            if (teacher == null) throw new Fail("未在该学校找到教师" + name);
            String owner = s(teacher, "memberId");
            if (owner.equals(s(r.member, "id"))) throw new Fail("您已绑定该学校");
            if (!owner.isEmpty()) throw new Fail("该教师已被其他账号绑定");
            if (!s(teacher, "reservedMobile").equals(s(r.member, "mobile"))) {
                String mobile = mobile(r, "mobile");
                if (!mobile.equals(s(teacher, "reservedMobile"))) throw new Fail("手机号与学校预留手机号不一致");
                db.checkSms("teacher", mobile, r.str("ac"));
            }
            teacher.addProperty("memberId", s(r.member, "id"));
            if (db.where("guardians", "memberId", s(r.member, "id")).isEmpty()) r.member.addProperty("nickName", name);
            return obj("id", s(teacher, "id"), "positionalTitles", s(teacher, "positionalTitles"),
                    "name", s(teacher, "name"), "idcard", s(teacher, "idCard"));
        });

        srv.post("/app/teacher/updateReservedMobile", r -> {
            for (JsonObject t : db.where("teachers", "memberId", s(r.member, "id"))) {
                if (s(t, "schoolId").equals(r.str("schoolId"))) {
                    t.addProperty("reservedMobile", s(r.member, "mobile"));
                    return null;
                }
            }
            throw new Fail("您尚未绑定该学校");
        });

        srv.post("/app/parent/bindStudent", r -> {
            JsonObject school = db.get("schools", r.str("schoolId"));
            if (school == null) throw new Fail("请选择学校");
            String name = r.need("studentName", "请输入学生姓名");
            String key = r.need("studentUniqueKey", "请输入" + keyLabel(school));
            JsonObject student = null;
            for (JsonObject st : db.where("students", "schoolId", s(school, "id"))) {
                if (s(st, "name").equals(name) && uniqueValue(school, st).equalsIgnoreCase(key)) student = st;
            }
            if (student == null) throw new Fail("未找到该学生，请核对学生姓名和" + keyLabel(school));
            JsonObject g = guardian(db, r.member, s(student, "id"));
            if (g == null) {
                String rel = r.str("relationship").isEmpty() ? "家长" : r.str("relationship");
                db.add("guardians", obj("memberId", s(r.member, "id"), "studentId", s(student, "id"),
                        "relationship", rel, "createTime", Store.now()));
                if (s(r.member, "nickName").startsWith("用户")) r.member.addProperty("nickName", name + rel);
            }
            return obj("studentId", s(student, "id"));
        });

        srv.post("/app/parent/updateRelationship", r -> {
            String rel = r.need("relationship", "请选择与学生的关系");
            JsonObject student = db.needStudent(r);
            guardian(db, r.member, s(student, "id")).addProperty("relationship", rel);
            r.member.addProperty("nickName", s(student, "name") + rel);
            return null;
        });

        srv.post("/app/feedback/record", r -> {
            String text = r.need("feedback", "请输入反馈内容");
            db.add("feedback", obj("memberId", s(r.member, "id"), "feedback", text, "createTime", Store.now()));
            return null;
        });

        srv.post("/app/appMember/getAllGuardian", r -> {
            List<Object> out = new ArrayList<>();
            JsonObject student = db.student(r);
            if (student == null) return out;
            for (JsonObject g : db.guardiansOf(s(student, "id"))) {
                JsonObject m = db.get("members", s(g, "memberId"));
                out.add(obj("mobile", s(m, "mobile"), "relation", s(g, "relationship"),
                        "name", s(m, "nickName"), "headPicUrl", s(m, "headPicUrl")));
            }
            return out;
        });

        srv.post("/app/chat/querySelfAccount", r -> obj("account", s(r.member, "imAccount"), "password", s(r.member, "imPassword"),
                "nickName", s(r.member, "nickName"), "headPicUrl", s(r.member, "headPicUrl")));

        srv.page("/pub/agreement/regist", r -> StubServer.html("用户协议",
                "<p>本协议是您与本平台之间关于注册、登录和使用本应用服务的约定。</p>"
                        + "<p>注册即表示您同意按本协议使用手机号和短信验证码登录，并妥善保管您的账号。</p>"));
    }

    /** A mobile number field that must look like a Chinese mobile number. */
    static String mobile(Req r, String key) {
        String m = r.str(key).trim();
        if (!m.matches("1\\d{10}")) throw new Fail("请输入正确手机号码");
        return m;
    }

    static JsonObject school(JsonObject sc) {
        return obj("schoolId", s(sc, "id"), "schoolName", s(sc, "schoolName"), "mobile", s(sc, "mobile"), "uniqueKey", s(sc, "uniqueKey"));
    }

    /** The value a school identifies students by: "1" ID card, "2" parent's phone, "3" student number. */
    static String uniqueValue(JsonObject school, JsonObject student) {
        switch (s(school, "uniqueKey")) {
            case "2": return s(student, "parentMobile");
            case "3": return s(student, "studentNo");
            default: return s(student, "idCard");
        }
    }

    static String keyLabel(JsonObject school) {
        switch (s(school, "uniqueKey")) {
            case "2": return "家长手机号";
            case "3": return "学生学号";
            default: return "学生身份证号";
        }
    }

    static JsonObject guardian(Store db, JsonObject member, String studentId) {
        for (JsonObject g : db.guardiansOf(studentId)) if (s(g, "memberId").equals(s(member, "id"))) return g;
        return null;
    }

    /** The data of the login and register answers: IM account, profile and the member's bindings. */
    static JsonObject loginData(Store db, JsonObject m) {
        List<Object> parents = new ArrayList<>();
        for (JsonObject g : db.where("guardians", "memberId", s(m, "id"))) {
            JsonObject st = db.get("students", s(g, "studentId"));
            JsonObject sc = db.get("schools", s(st, "schoolId"));
            parents.add(obj("studentId", s(st, "id"), "studentName", s(st, "name"), "schoolId", s(sc, "id"), "schoolName", s(sc, "schoolName")));
        }
        List<Object> teachers = new ArrayList<>();
        for (JsonObject t : db.where("teachers", "memberId", s(m, "id"))) {
            teachers.add(obj("teacherId", s(t, "id"), "schoolId", s(t, "schoolId"), "schoolName", s(db.get("schools", s(t, "schoolId")), "schoolName")));
        }
        JsonObject base = obj("account", s(m, "imAccount"), "password", s(m, "imPassword"), "nickName", s(m, "nickName"), "headPicUrl", s(m, "headPicUrl"));
        JsonObject data = base.deepCopy();
        data.add("baseInfo", base);
        data.add("parentInfos", Store.arr(parents));
        data.add("teacherInfos", Store.arr(teachers));
        return data;
    }

    /** UserInfoResponse.Data of the caller as a teacher or as a parent. */
    static JsonObject userInfo(Store db, Req r, boolean asTeacher) {
        JsonObject m = r.member;
        JsonObject out = obj("headPicUrl", s(m, "headPicUrl"), "mobile", s(m, "mobile"), "loginMobile", s(m, "mobile"));
        JsonObject cls = null;
        if (asTeacher) {
            JsonObject t = db.teacher(r);
            if (t == null) return out;
            int best = -1;  // prefer a current class, then one the teacher heads
            for (String id : Store.list(t, "classIds")) {
                JsonObject c = db.get("classes", id);
                int rank = c == null ? -1 : ("1".equals(s(c, "status")) ? 2 : 0) + (s(c, "headTeacherId").equals(s(t, "id")) ? 1 : 0);
                if (rank > best) {
                    best = rank;
                    cls = c;
                }
            }
            out = merge(out, obj("identity", s(t, "idCard"), "teacherId", s(t, "id"), "teacherName", s(t, "name"),
                    "positionalTitles", s(t, "positionalTitles"), "schoolId", s(t, "schoolId"),
                    "schoolName", s(db.get("schools", s(t, "schoolId")), "schoolName")));
        } else {
            JsonObject st = db.student(r);
            if (st == null) return out;
            cls = db.get("classes", s(st, "classId"));
            out = merge(out, obj("studentId", s(st, "id"), "studentName", s(st, "name"), "childIdCard", s(st, "idCard"),
                    "relationship", s(guardian(db, m, s(st, "id")), "relationship"), "schoolId", s(st, "schoolId"),
                    "schoolName", s(db.get("schools", s(st, "schoolId")), "schoolName"),
                    "teacherName", s(db.get("teachers", s(cls, "headTeacherId")), "name")));
        }
        if (cls != null) {
            out = merge(out, obj("classId", s(cls, "id"), "className", s(cls, "className"),
                    "masterTeacher", s(db.get("teachers", s(cls, "headTeacherId")), "name")));
        }
        return out;
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        for (Map.Entry<String, com.google.gson.JsonElement> e : b.entrySet()) a.add(e.getKey(), e.getValue());
        return a;
    }
}
