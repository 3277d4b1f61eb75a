// Stand-in for the app's backend (written for this project): exams and scores (ScoreService): a
// student's exams, the scores once published or bought (score membership), and ranks computed over
// the class or the school.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.Store.obj;
import static stubserver.Store.s;

/**
 * Answers three POST routes on the stub server from its Store: the caller's exams, newest start
 * time first and paged; one exam's per-subject scores, averaged over a teacher's students; and,
 * for parents only, ranks. Scores count only once an exam's status is neither "0" nor "1", and
 * only for teachers, for members with a running type "2" membership, or (in the info route) for
 * exams at status "3". A rank is one plus the number of rows scoring strictly higher, so ties
 * share a rank; ranks are taken within the student's class when type is "1", else over every score
 * row of the exam.
 */
class ScoreApi {

    static final List<String> MAIN = List.of("语文", "数学", "英语");

    static void register(StubServer srv) {
        Store db = srv.store();

        srv.post("/app/exam/list", r -> {
            List<JsonObject> rows = exams(db, r);
            rows.sort((a, b) -> s(b, "startTime").compareTo(s(a, "startTime")));
            List<Object> out = new ArrayList<>();
            for (JsonObject e : r.page(rows)) {
                out.add(obj("id", s(e, "id"), "title", s(e, "title"), "startTime", s(e, "startTime"), "endTime", s(e, "endTime"),
                        "publishTime", s(e, "publishTime"), "status", s(e, "status"), "examDesc", s(e, "examDesc"),
                        "lookAhead", s(e, "lookAhead"), "isPurchase", purchased(db, r) ? "1" : "0"));
            }
            return out;
        });

        srv.post("/app/exam/info", r -> {
            JsonObject e = exam(db, r);
            List<String> subjects = new ArrayList<>(e.getAsJsonObject("fullScore").keySet());
            boolean shown = (purchased(db, r) || "3".equals(s(e, "status"))) && imported(e);
            List<JsonObject> mine = shown ? own(db, r, e) : List.of();
            List<Object> subjectRows = new ArrayList<>();
            double zf = 0, zkzf = 0;
            for (String sub : subjects) {
                if (mine.isEmpty()) break;
                double v = avg(mine, sub);
                zf += v;
                if (MAIN.contains(sub)) zkzf += v;
                subjectRows.add(obj("subject", sub, "score", num(v)));
            }
            boolean extra = !MAIN.containsAll(subjects);
            return obj("id", s(e, "id"), "title", s(e, "title"), "startTime", s(e, "startTime"), "status", s(e, "status"),
                    "examTotal", String.valueOf(scores(db, e, null).size()), "subjectTotal", String.valueOf(subjects.size()),
                    "zf", mine.isEmpty() ? "" : num(zf), "zkzf", mine.isEmpty() || !extra ? "" : num(zkzf),
                    "desc", extra ? "主科为语文、数学、英语" : "", "amount", s(e, "amount"),
                    "isPurchase", purchased(db, r) ? "1" : "0", "showScoreTime", s(e, "showScoreTime"), "subjects", Store.arr(subjectRows));
        });

        srv.post("/app/exam/rank", r -> {
            JsonObject e = exam(db, r);
            if (r.teacher()) throw new Fail("成绩分析仅对家长开放");
            if (!purchased(db, r) || !imported(e)) throw new Fail("请先开通成绩权益");
            JsonObject st = db.needStudent(r);
            JsonObject me = null;
            List<JsonObject> scope = new ArrayList<>();
            for (JsonObject sc : scores(db, e, null)) {
                JsonObject other = db.get("students", s(sc, "studentId"));
                if ("1".equals(r.str("type")) && !s(other, "classId").equals(s(st, "classId"))) continue;
                scope.add(sc);
                if (s(sc, "studentId").equals(s(st, "id"))) me = sc;
            }
            if (me == null) throw new Fail("暂无该学生的成绩");
            List<String> subjects = new ArrayList<>(e.getAsJsonObject("fullScore").keySet());
            boolean extra = !MAIN.containsAll(subjects);
            List<Object> ranks = new ArrayList<>(), pics = new ArrayList<>();
            List<String> better = new ArrayList<>();
            double drawBase = 0;
            for (String sub : subjects) {
                double mine = score(me, sub), max = 0, sum = 0;
                int rank = 1;
                for (JsonObject sc : scope) {
                    max = Math.max(max, score(sc, sub));
                    sum += score(sc, sub);
                    if (score(sc, sub) > mine) rank++;
                }
                double avg = sum / scope.size();
                if (mine > avg) better.add(sub);
                drawBase = Math.max(drawBase, e.getAsJsonObject("fullScore").get(sub).getAsDouble());
                ranks.add(obj("subject", sub, "score", num(mine), "maxScore", num(max), "avgScore", num(avg), "rank", String.valueOf(rank)));
                pics.add(obj("subject", sub, "score", num(mine), "maxScore", num(max), "avgScore", num(avg)));
            }
            String[] zf = rank(scope, me, subjects), zk = rank(scope, me, MAIN);
            return obj("zfRank", zf[0], "zfPercent", zf[1], "zkzfRank", extra ? zk[0] : "", "zkzfPercent", extra ? zk[1] : "",
                    "desc", "共" + scope.size() + "名学生参加" + ("1".equals(r.str("type")) ? "班级" : "年级") + "排名",
                    "remark", better.isEmpty() ? "各科成绩均未超过平均分，继续加油" : "高于平均分的科目：" + String.join("、", better),
                    "drawBase", num(drawBase), "ranks", Store.arr(ranks), "picList", Store.arr(pics));
        });
    }

    /** The exams of the parent's student's class, or of the teacher's classes. */
    static List<JsonObject> exams(Store db, Req r) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> classes = db.classesOf(r);
        for (JsonObject e : db.all("exams")) {
            for (JsonObject c : classes) {
                if (Store.list(e, "classIds").contains(s(c, "id"))) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    static JsonObject exam(Store db, Req r) {
        for (JsonObject e : exams(db, r)) if (s(e, "id").equals(r.str("id"))) return e;
        throw new Fail("考试不存在");
    }

    /** Scores are open to teachers, and to parents with a running score membership. */
    static boolean purchased(Store db, Req r) {
        return r.teacher() || !MainApi.vipEnd(db, r.member, "2").isEmpty();
    }

    static boolean imported(JsonObject e) {
        return !"0".equals(s(e, "status")) && !"1".equals(s(e, "status"));
    }

    /** The score rows of an exam, of one student when studentId is given. */
    static List<JsonObject> scores(Store db, JsonObject e, String studentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sc : db.where("scores", "examId", s(e, "id"))) {
            if (studentId == null || studentId.equals(s(sc, "studentId"))) out.add(sc);
        }
        return out;
    }

    /** The parent's student's scores, or a teacher's students' (shown as averages). */
    static List<JsonObject> own(Store db, Req r, JsonObject e) {
        if (!r.teacher()) {
            JsonObject st = db.student(r);
            return st == null ? List.of() : scores(db, e, s(st, "id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.classesOf(r)) {
            for (JsonObject st : db.where("students", "classId", s(c, "id"))) out.addAll(scores(db, e, s(st, "id")));
        }
        return out;
    }

    static double score(JsonObject sc, String subject) {
        JsonElement v = sc.getAsJsonObject("scores").get(subject);
        return v == null ? 0 : v.getAsDouble();
    }

    static double avg(List<JsonObject> rows, String subject) {
        double sum = 0;
        for (JsonObject sc : rows) sum += score(sc, subject);
        return sum / rows.size();
    }

    /** {rank, percent of the others scored below} of the total over these subjects. */
    static String[] rank(List<JsonObject> scope, JsonObject me, List<String> subjects) {
        double mine = total(me, subjects);
        int rank = 1, below = 0;
        for (JsonObject sc : scope) {
            if (total(sc, subjects) > mine) rank++;
            if (total(sc, subjects) < mine) below++;
        }
        int percent = scope.size() <= 1 ? 100 : Math.round(below * 100f / (scope.size() - 1));
        return new String[]{String.valueOf(rank), String.valueOf(percent)};
    }

    static double total(JsonObject sc, List<String> subjects) {
        double t = 0;
        for (Map.Entry<String, JsonElement> x : sc.getAsJsonObject("scores").entrySet()) if (subjects.contains(x.getKey())) t += x.getValue().getAsDouble();
        return t;
    }

    /** A score as text: "92" or "91.5". */
    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.1f", v);
    }
}
