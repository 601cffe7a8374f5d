// Stand-in shop server for tests and the start command: answers the app's api/hbd/... endpoints on 127.0.0.1 over plain HTTP, from data held in memory (ShopData).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP side of the stand-in server. The app sends every request to Constans.testUrl plus the part
 * of the endpoint URL after Constans.dizhi, so paths look like "api/hbd/user/new/login.json".
 * POST bodies are multipart/form-data (text fields appType, version, imei, osVersion, rid,
 * bizContent, sign, and file parts); GET carries the same fields plus key and sid in the query.
 * The parameters themselves sit in bizContent as JSON. The token comes as parameter "token" or
 * "sid", as the query's sid, or as the cookie "sid=&lt;token&gt;[,...]" MyPostUtil sets.
 * Every reply is HTTP 200 with a JSON body (a PNG for a picture); an unknown path is logged to stderr.
 */
public final class ShopServer {

    /** Path prefix every endpoint in Constans shares (Constans.ShuJu after Constans.dizhi). */
    static final String API = "api/hbd/";

    /** One endpoint: reads the request and the data, returns the JSON reply. */
    interface Handler {
        Object handle(Request req);
    }

    /** Thrown when a request needs a user and its token is missing or unknown. */
    static final class SessionEnded extends RuntimeException {
    }

    /** One request: its parameters (text fields, then bizContent's fields over them), files, token. */
    public static final class Request {
        public final String method;
        public final String path;
        public final JSONObject params = new JSONObject(true);
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        public String token;
        final ShopData data;

        Request(String method, String path, ShopData data) {
            this.method = method;
            this.path = path;
            this.data = data;
        }

        public String str(String key) {
            String v = params.getString(key);
            return v == null ? "" : v.trim();
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user of the token; no token gives null, an unknown one ends the session. */
        public JSONObject userOrNull() {
            if (token == null) return null;
            JSONObject user = data.userByToken(token);
            if (user == null) throw new SessionEnded();
            return user;
        }

        /** The user of the token, or the session-ended reply when there is none. */
        public JSONObject user() {
            JSONObject user = userOrNull();
            if (user == null) throw new SessionEnded();
            return user;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ShopData data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, JSONObject> lastRequests = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final AtomicInteger started = new AtomicInteger();
    private final AtomicInteger finished = new AtomicInteger();

    private ShopServer(HttpServer http, ShopData data) {
        this.http = http;
        this.data = data;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        AccountHandlers.register(this);
        ShopHandlers.register(this);
        CartHandlers.register(this);
        CatalogueHandlers.register(this);
        ZoneHandlers.register(this);
        OrderHandlers.register(this);
        CouponHandlers.register(this);
        AfterSaleHandlers.register(this);
        ProfileHandlers.register(this);
        RegisterHandlers.register(this);
        WalletHandlers.register(this);
        AgentHandlers.register(this);
        StoreHandlers.register(this);
        IncomeHandlers.register(this);
        CommunityHandlers.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** port 0 picks a free port; dataFile null means stubs/shop-data.json under the working directory. */
    public static ShopServer start(int port, String dataFile) throws IOException {
        ShopData data = ShopData.load(dataFile != null ? dataFile : "stubs/shop-data.json");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ShopServer server = new ShopServer(http, data);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a handler for a path under api/hbd/ (e.g. "user/new/login.json"). */
    void on(String pathAfterApi, Handler handler) {
        handlers.put(API + pathAfterApi, handler);
    }

    /** Registers a handler for a path outside api/hbd/ (e.g. "app/upload/uploadImage.json"). */
    void onPath(String path, Handler handler) {
        handlers.put(path, handler);
    }

    // ---- accessors for tests ----

    /** The last SMS code generated for the phone, or null. */
    public String lastVerCode(String phone) {
        synchronized (data) {
            JSONObject v = data.verCodes.get(phone);
            return v == null ? null : v.getString("code");
        }
    }

    /** A copy of the user record: phone, userId, userRole, passwordMd5, token (null when logged out)... */
    public Map<String, Object> user(String phone) {
        synchronized (data) {
            JSONObject u = data.userByPhone(phone);
            return u == null ? null : new LinkedHashMap<>(JSON.parseObject(u.toJSONString()));
        }
    }

    /** token -> phone of every live session. */
    public Map<String, String> tokens() {
        synchronized (data) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : data.tokens.entrySet()) {
                out.put(e.getKey(), data.userById(e.getValue()).getString("phone"));
            }
            return out;
        }
    }

    /** Id of the store the user chose with changeSite, or null. */
    public String site(String phone) {
        synchronized (data) {
            JSONObject u = data.userByPhone(phone);
            return u == null ? null : data.sites.get(u.getString("userId"));
        }
    }

    /** Cart lines of the user {shopcartId, goodsId, skuId, qty, siteId} (copies). */
    public List<Map<String, Object>> cart(String phone) {
        synchronized (data) {
            List<Map<String, Object>> out = new ArrayList<>();
            JSONObject u = data.userByPhone(phone);
            if (u != null) {
                for (JSONObject line : data.cart(u.getString("userId"))) out.add(new LinkedHashMap<>(line));
            }
            return out;
        }
    }

    /** Parameters of the last request to the path ("api/hbd/user/appLogout.json" or without "api/hbd/"), or null. */
    public JSONObject lastRequest(String path) {
        synchronized (data) {
            return lastRequests.get(fullPath(path));
        }
    }

    public int requestCount(String path) {
        synchronized (data) {
            Integer n = counts.get(fullPath(path));
            return n == null ? 0 : n;
        }
    }

    /** Requests received so far, all paths. */
    public int requestTotal() {
        return started.get();
    }

    /** Requests received and not yet answered. */
    public int inFlight() {
        return started.get() - finished.get();
    }

    /** The live data, for a test that needs more; hold its lock while touching it. */
    public ShopData data() {
        return data;
    }

    // ---- replies: each carries the fields of both reader styles (code/message and state/msg) ----

    static JSONObject ok(String message, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", "10000");
        r.put("message", message);
        r.put("msg", message);
        r.put("state", true);
        r.put("success", true);
        r.put("data", data);
        return r;
    }

    static JSONObject fail(String code, String message) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("message", message);
        r.put("msg", message);
        r.put("state", false);
        r.put("success", false);
        return r;
    }

    private static String fullPath(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.startsWith(API) ? p : API + p;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        started.incrementAndGet();
        try {
            answer(ex);
        } finally {
            finished.incrementAndGet();
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        Object reply;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            Request req = new Request(ex.getRequestMethod(), path, data);
            byte[] body = readAll(ex.getRequestBody());
            parse(ex, body, req);
            Handler handler = handlers.get(path);
            synchronized (data) {
                JSONObject seen = new JSONObject(true);
                seen.putAll(req.params);
                seen.put("_token", req.token);
                lastRequests.put(path, seen);
                counts.merge(path, 1, Integer::sum);
                if (handler == null) {
                    System.err.println("shopserver: 未知接口 " + req.method + " /" + path);
                    reply = fail("40004", "未知接口");
                } else {
                    try {
                        reply = handler.handle(req);
                    } catch (SessionEnded e) {
                        reply = fail("11111", "登录已失效，请重新登录");
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = fail("50000", "服务器错误: " + e);
        }
        // A handler that answers a picture returns its PNG bytes.
        byte[] out = reply instanceof byte[] ? (byte[]) reply : JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(HttpExchange ex, byte[] body, Request req) {
        Map<String, String> fields = new LinkedHashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), fields);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            parseMultipart(body, boundary(type), fields, req);
        } else if (lower.contains("json") && body.length > 0) {
            req.params.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        } else if (lower.contains("x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), fields);
        }
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (!f.getKey().equals("bizContent")) req.params.put(f.getKey(), f.getValue());
        }
        String biz = fields.get("bizContent");
        if (biz != null && biz.trim().startsWith("{")) {
            req.params.putAll(JSON.parseObject(biz));
        }
        String token = req.str("token");
        if (token.isEmpty()) token = req.str("sid");
        if (token.isEmpty()) token = cookieSid(ex.getRequestHeaders().getFirst("Cookie"));
        req.token = token.isEmpty() ? null : token;
    }

    /** "sid=TOKEN" or "sid=TOKEN,other" as MyPostUtil writes it. */
    private static String cookieSid(String cookie) {
        if (cookie == null) return "";
        Matcher m = Pattern.compile("(?:^|[;,\\s])sid=([^;,\\s]*)").matcher(cookie);
        return m.find() ? m.group(1) : "";
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(contentType);
        return m.find() ? m.group(2) : "";
    }

    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Text parts go to fields (UTF-8), parts with a filename to req.files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2;
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd + 4 <= end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, end);
                Matcher name = NAME.matcher(head);
                Matcher file = FILENAME.matcher(head);
                if (name.find()) {
                    if (file.find()) {
                        req.files.put(name.group(1), content);
                        req.fileNames.put(name.group(1), file.group(1));
                    } else {
                        fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts the server (args: [port] [dataFile]) and prints its base URL; runs until killed. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ShopServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println(server.baseUrl());
    }
}
