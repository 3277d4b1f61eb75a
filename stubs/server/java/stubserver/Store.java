// Stand-in for the app's backend (written for this project): the server's state, in memory.
// Tables of JSON rows seeded from stubs/server/seed.json, plus sessions, SMS codes and stored files.
// Tests running the server in-process read and change this state directly (synchronize on it).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> settings = new HashMap<>();
    private final Map<String, String> tokenOwner = new HashMap<>();    // live token -> member id
    private final Map<String, String> currentToken = new HashMap<>();  // member id -> live token
    private final Map<String, String> replacedToken = new HashMap<>(); // superseded token -> member id
    private final Map<String, String[]> sms = new HashMap<>();         // purpose:mobile -> {code, used?}
    private final Map<String, List<String>> oldSms = new HashMap<>();  // purpose:mobile -> superseded codes
    private final Map<String, String> lastSms = new HashMap<>();       // mobile -> last code sent
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long seq = 1000;

    /** The seed file: -Dstubserver.seed, else stubs/server/seed.json above the working dir or the classes. */
    public static Path seedPath() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) return Paths.get(prop);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working dir alone
        }
        for (Path p : starts) {
            for (; p != null; p = p.getParent()) {
                Path f = p.resolve("stubs/server/seed.json");
                if (Files.isRegularFile(f)) return f;
            }
        }
        return null;
    }

    /** Loads the seed from the path, or from the class path resource stubserver/seed.json when null. */
    public static Store load(Path seed) throws IOException {
        Store s = new Store();
        JsonObject root;
        if (seed != null) {
            root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        } else {
            InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
            if (in == null) throw new IOException("seed.json not found (set -Dstubserver.seed)");
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = s.all(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            } else if (e.getValue().isJsonObject()) {
                s.settings.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        return s;
    }

    /** Puts every table, session, code and file back to the seed's state (tests call it between tests). */
    public synchronized void reset() throws IOException {
        Store fresh = load(seedPath());
        tables.clear();
        tables.putAll(fresh.tables);
        settings.clear();
        settings.putAll(fresh.settings);
        tokenOwner.clear();
        currentToken.clear();
        replacedToken.clear();
        sms.clear();
        oldSms.clear();
        lastSms.clear();
        files.clear();
    }

    // ---- tables ----

    public List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public JsonObject get(String table, String id) {
        return first(table, "id", id);
    }

    public JsonObject first(String table, String field, String value) {
        for (JsonObject o : all(table)) if (s(o, field).equals(value)) return o;
        return null;
    }

    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) if (s(o, field).equals(value)) out.add(o);
        return out;
    }

    /** Adds a row; gives it a fresh "id" when it has none. */
    public JsonObject add(String table, JsonObject row) {
        if (!row.has("id")) row.addProperty("id", nextId());
        all(table).add(row);
        return row;
    }

    public void remove(String table, JsonObject row) {
        all(table).remove(row);
    }

    public String nextId() {
        return String.valueOf(++seq);
    }

    public JsonObject setting(String name) {
        return settings.computeIfAbsent(name, k -> new JsonObject());
    }

    // ---- sessions ----

    /** Opens a session for the member; an older session of the member is logged out (error 3). */
    public String login(JsonObject member) {
        String id = s(member, "id");
        String old = currentToken.remove(id);
        if (old != null) {
            tokenOwner.remove(old);
            replacedToken.put(old, id);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokenOwner.put(token, id);
        currentToken.put(id, token);
        return token;
    }

    /** The member of a live session, else error 3 (logged in elsewhere) or 2 (not logged in). */
    public JsonObject session(String userUUID, String token) {
        JsonObject m = sessionOrNull(userUUID, token);
        if (m != null) return m;
        if (userUUID.equals(replacedToken.get(token))) throw new Fail(3, "您的账号已在其他客户端登录");
        throw new Fail(2, "登录已失效，请重新登录");
    }

    public JsonObject sessionOrNull(String userUUID, String token) {
        String id = tokenOwner.get(token);
        return id != null && id.equals(userUUID) ? get("members", id) : null;
    }

    // ---- SMS codes ----

    /** Makes a new 6-digit code for this purpose and mobile (the older one goes stale) and logs it. */
    public String sendSms(String purpose, String mobile) {
        String key = purpose + ":" + mobile;
        String[] old = sms.get(key);
        if (old != null) oldSms.computeIfAbsent(key, k -> new ArrayList<>()).add(old[0]);
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(key, new String[]{code, null});
        lastSms.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Accepts the code once; a wrong, superseded or used code is refused with a message. */
    public void checkSms(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        String[] cur = sms.get(key);
        if (code == null || code.trim().isEmpty()) throw new Fail("请输入短信验证码");
        code = code.trim();
        if (cur != null && cur[0].equals(code)) {
            if (cur[1] != null) throw new Fail("验证码已使用，请重新获取");
            cur[1] = "used";
            return;
        }
        if (oldSms.getOrDefault(key, List.of()).contains(code)) throw new Fail("验证码已失效，请使用最新的验证码");
        if (cur == null) throw new Fail("请先获取短信验证码");
        throw new Fail("验证码错误");
    }

    public String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    // ---- files (uploaded pictures) ----

    public String saveFile(byte[] data) {
        String id = nextId();
        files.put(id, data);
        return id;
    }

    public byte[] file(String id) {
        return files.get(id);
    }

    // ---- who is asking: the caller's student (parent) or teacher row ----

    /** The parent's student: relationId when the member guards it, else the first one (at schoolId first). */
    public JsonObject student(Req r) {
        JsonObject best = null;
        for (JsonObject g : where("guardians", "memberId", s(r.member, "id"))) {
            JsonObject st = get("students", s(g, "studentId"));
            if (st == null) continue;
            if (s(st, "id").equals(r.str("relationId"))) return st;
            if (best == null || (!s(best, "schoolId").equals(r.str("schoolId")) && s(st, "schoolId").equals(r.str("schoolId")))) best = st;
        }
        return best;
    }

    public JsonObject needStudent(Req r) {
        JsonObject st = student(r);
        if (st == null) throw new Fail("您尚未绑定学生");
        return st;
    }

    /** The member's teacher row: relationId when bound to the member, else the one at schoolId, else the first. */
    public JsonObject teacher(Req r) {
        JsonObject best = null;
        for (JsonObject t : where("teachers", "memberId", s(r.member, "id"))) {
            if (s(t, "id").equals(r.str("relationId"))) return t;
            if (best == null || (!s(best, "schoolId").equals(r.str("schoolId")) && s(t, "schoolId").equals(r.str("schoolId")))) best = t;
        }
        return best;
    }

    public JsonObject needTeacher(Req r) {
        JsonObject t = teacher(r);
        if (t == null) throw new Fail("您尚未绑定学校");
        return t;
    }

    /** The classes of the caller: a teacher's classes, or the class of a parent's student. */
    public List<JsonObject> classesOf(Req r) {
        List<JsonObject> out = new ArrayList<>();
        if (r.teacher()) {
            JsonObject t = teacher(r);
            if (t != null) for (String id : list(t, "classIds")) if (get("classes", id) != null) out.add(get("classes", id));
        } else {
            JsonObject st = student(r);
            if (st != null && get("classes", s(st, "classId")) != null) out.add(get("classes", s(st, "classId")));
        }
        return out;
    }

    public List<JsonObject> teachersOfClass(String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : all("teachers")) if (list(t, "classIds").contains(classId)) out.add(t);
        return out;
    }

    public List<JsonObject> guardiansOf(String studentId) {
        return where("guardians", "studentId", studentId);
    }

    // ---- JSON helpers ----

    public static String s(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static List<String> list(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    public static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(x instanceof JsonElement ? (JsonElement) x : StubServer.GSON.toJsonTree(x));
        return a;
    }

    /** A JSON object from key, value pairs; values are kept as given (strings stay strings). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : StubServer.GSON.toJsonTree(v == null ? "" : v));
        }
        return o;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Money as the app shows it: "12.50". */
    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public static double amount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
