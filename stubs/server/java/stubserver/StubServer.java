// Stand-in for the app's backend (written for this project; the real server cannot be had).
// HTTP plumbing: every POST under /fsc-mobile gets its JSON body checked (sign, and for /app/** the
// userUUID+token session), is handed to the endpoint of its path and answered in the app's envelope
// {"status":{"error","message"},"data"}. A few GET pages (agreements, detail pages, stored files).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String PREFIX = "/fsc-mobile";
    static final String SIGN_SALT = "YOUR_SIGN_SALT";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: returns the "data" of the answer, or throws Fail. */
    public interface Handler {
        Object handle(Req r);
    }

    /** One GET page: returns the bytes and content type, or null for 404. */
    public interface Page {
        Object[] get(Req r);
    }

    /** An answer with status.error != 0; the app shows the message as a toast. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(1, message);
        }
    }

    /** One request: the JSON body, the caller's member (for /app/**) and extra top-level answer fields. */
    public static class Req {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> query;
        public final String baseUrl;
        public JsonObject member;
        final Map<String, Object> top = new LinkedHashMap<>();

        Req(String path, JsonObject body, Map<String, String> query, String baseUrl) {
            this.path = path;
            this.body = body;
            this.query = query;
            this.baseUrl = baseUrl;
        }

        /** A body field as text; "" when absent or null. */
        public String str(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A body field that must be filled, else the message. */
        public String need(String key, String message) {
            String v = str(key).trim();
            if (v.isEmpty()) throw new Fail(message);
            return v;
        }

        public boolean teacher() {
            return "1".equals(str("role"));
        }

        /** Adds a field beside status and data (login and register answers). */
        public void top(String key, Object value) {
            top.put(key, value);
        }

        /** The rows of one page, from currentPage/rowsNumber or pageNo/pageSize (1-based, 20 rows). */
        public <T> List<T> page(List<T> all) {
            int page = num(str("currentPage").isEmpty() ? str("pageNo") : str("currentPage"), 1);
            int rows = num(str("rowsNumber").isEmpty() ? str("pageSize") : str("rowsNumber"), 20);
            int from = Math.max(0, (page - 1) * rows);
            if (from >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
        }

        static int num(String s, int dflt) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> posts = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        MainApi.register(this);
        ImApi.register(this);
        ClassCircleApi.register(this);
        OneCardApi.register(this);
        GoodsApi.register(this);
        NoticeApi.register(this);
        ScoreApi.register(this);
        page("/pub/file", r -> {
            byte[] b = store.file(r.query.getOrDefault("id", ""));
            return b == null ? null : new Object[]{b, "image/jpeg"};
        });
        http.start();
    }

    /** Starts on the port (0 = a free one) with the seed data file found by Store.seedPath(). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Store.load(Store.seedPath()));
    }

    public static StubServer start(int port, Store store) throws IOException {
        return new StubServer(port, store);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app uses as its base URL, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The SMS code last sent to this mobile (tests read it here; it is also in the log). */
    public String lastSmsCode(String mobile) {
        return store.lastSmsCode(mobile);
    }

    /** Marks an Alipay order paid and completes it. Alipay is billing: only test code calls this. */
    public void payAlipayOrder(String orderNo) {
        synchronized (store) {
            OneCardApi.payAlipayOrder(store, orderNo);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a POST endpoint; the path is given without the /fsc-mobile prefix. */
    void post(String path, Handler h) {
        posts.put(PREFIX + path, h);
    }

    void page(String path, Page p) {
        pages.put(PREFIX + path, p);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if ("GET".equals(ex.getRequestMethod())) {
                Page p = pages.get(path);
                Object[] res;
                synchronized (store) {
                    res = p == null ? null : p.get(new Req(path, new JsonObject(), query, base));
                }
                if (res == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, (String) res[1], (byte[]) res[0]);
                }
                return;
            }
            Handler h = posts.get(path);
            if (h == null || !"POST".equals(ex.getRequestMethod())) {
                log(ex.getRequestMethod() + " " + path + " -> 404 (no such endpoint)");
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = answer(path, text, query, base, h);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, String text, Map<String, String> query, String base, Handler h) {
        int code = 0;
        String message = "成功";
        Object data = null;
        Req r = null;
        try {
            JsonObject body;
            try {
                body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail("请求格式错误");
            }
            r = new Req(path, body, query, base);
            if (!signOk(body)) throw new Fail("签名错误");
            synchronized (store) {
                if (path.startsWith(PREFIX + "/app/")) r.member = store.session(r.str("userUUID"), r.str("token"));
                data = h.handle(r);
            }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
        }
        log("POST " + path + " -> " + code + (code == 0 ? "" : " " + message));
        JsonObject out = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("error", code);
        status.addProperty("message", message);
        out.add("status", status);
        if (code == 0) {
            out.add("data", GSON.toJsonTree(data));
            for (Map.Entry<String, Object> e : r.top.entrySet()) out.add(e.getKey(), GSON.toJsonTree(e.getValue()));
        }
        return out;
    }

    /**
     * HttpUtils' recipe: md5 (lower-case hex) of the values of all keys in ascending order, skipping
     * "key" and "timestamp" (and "picData" in the WithPic variant), then the salt, then the timestamp.
     * Nested values (WithPic) went in through their toString: org.json's compact form or a Java list's.
     */
    static boolean signOk(JsonObject body) {
        JsonElement sign = body.get("sign");
        if (sign == null || !sign.isJsonPrimitive()) return false;
        String given = sign.getAsString();
        for (int variant = 0; variant < 4; variant++) {
            if (given.equalsIgnoreCase(sign(body, variant < 2, variant % 2 == 0))) return true;
        }
        return false;
    }

    static String sign(JsonObject body, boolean skipPicData, boolean orgJson) {
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) sorted.put(e.getKey(), e.getValue());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            String k = e.getKey();
            if (k.equals("key") || k.equals("timestamp") || k.equals("sign") || (skipPicData && k.equals("picData"))) continue;
            JsonElement v = e.getValue();
            if (v.isJsonNull()) sb.append("null");
            else if (v.isJsonPrimitive()) sb.append(v.getAsString());
            else sb.append(orgJson ? orgJson(v) : javaString(v));
        }
        JsonElement ts = body.get("timestamp");
        sb.append(SIGN_SALT).append(ts == null || ts.isJsonNull() ? "null" : ts.getAsString());
        return md5(sb.toString());
    }

    /** The text Android's org.json gives for a nested value (compact, "/" escaped). */
    static String orgJson(JsonElement v) {
        if (v.isJsonNull()) return "null";
        if (v.isJsonArray()) {
            StringBuilder sb = new StringBuilder("[");
            for (JsonElement e : v.getAsJsonArray()) sb.append(sb.length() > 1 ? "," : "").append(orgJson(e));
            return sb.append(']').toString();
        }
        if (v.isJsonObject()) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(quote(e.getKey())).append(':').append(orgJson(e.getValue()));
            }
            return sb.append('}').toString();
        }
        return v.getAsJsonPrimitive().isString() ? quote(v.getAsString()) : v.getAsString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': case '\\': case '/': sb.append('\\').append(c); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                default: if (c <= 0x1F) sb.append(String.format("\\u%04x", (int) c)); else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** The text a java.util List/Map gives through toString. */
    static String javaString(JsonElement v) {
        if (v.isJsonNull()) return "null";
        if (v.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement e : v.getAsJsonArray()) parts.add(javaString(e));
            return "[" + String.join(", ", parts) + "]";
        }
        if (v.isJsonObject()) {
            List<String> parts = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) parts.add(e.getKey() + "=" + javaString(e.getValue()));
            return "{" + String.join(", ", parts) + "}";
        }
        return v.getAsString();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** An HTML page answer for Page handlers. */
    static Object[] html(String title, String bodyHtml) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + bodyHtml + "</body></html>";
        return new Object[]{doc.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"};
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Backend stand-in listening on 127.0.0.1 port " + s.port() + " (" + s.baseUrl() + PREFIX + ")");
    }
}
