// Stand-in shop server, its data: everything the server holds, in memory, seeded from stubs/shop-data.json.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The shop's records as JSON objects, with the field names of the data file. Not thread-safe by
 * itself: ShopServer runs every handler and every accessor while holding this object's lock.
 * Runtime state (tokens, SMS codes, carts, chosen stores) lives here too, so a test reads what the
 * server now holds.
 */
public class ShopData {

    /** Every table of the data file by its key, and the tables an area adds at run time (list(key)). */
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private long lastId = 90000;

    public final List<JSONObject> users = list("users");
    public final List<JSONObject> stores = list("stores");
    public final List<JSONObject> categories = list("categories");
    public final List<JSONObject> brands = list("brands");
    public final List<JSONObject> goods = list("goods");
    public final List<JSONObject> ads = list("ads");
    public final List<JSONObject> panels = list("panels");
    public final List<JSONObject> messages = list("messages");
    public final List<JSONObject> orders = list("orders");
    public final List<JSONObject> profits = list("profits");

    /** token -> userId; a user holds one token at a time (also kept in the user's "token"). */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** phone -> last SMS code sent {code, type, memcachedId, time}; nothing is really sent. */
    public final Map<String, JSONObject> verCodes = new HashMap<>();
    /** userId -> cart lines {shopcartId, goodsId, skuId, qty, siteId}. */
    public final Map<String, List<JSONObject>> carts = new HashMap<>();
    /** userId -> id of the store chosen with changeSite. */
    public final Map<String, String> sites = new HashMap<>();

    public static ShopData load(String file) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        ShopData d = new ShopData();
        for (String key : root.keySet()) {
            if (root.get(key) instanceof JSONArray) fill(d.list(key), root, key);
        }
        return d;
    }

    /** A record with "daysAgo" gets its createTime that many days before today, at its "time" (default 10:00:00). */
    private static void fill(List<JSONObject> list, JSONObject root, String key) {
        JSONArray array = root.getJSONArray(key);
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (o.containsKey("daysAgo")) {
                o.put("createTime", day(-o.getIntValue("daysAgo")) + " " + (o.containsKey("time") ? o.getString("time") : "10:00:00"));
            }
            list.add(o);
        }
    }

    /** The table under key, created empty when the data file has none. */
    public List<JSONObject> list(String key) {
        return tables.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** A new id, unique for the run, as text. */
    public String newId() {
        return String.valueOf(++lastId);
    }

    /** "yyyy-MM-dd" of today plus offset days. */
    public static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** "yyyy-MM-dd HH:mm:ss" of now. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- users and sessions ----

    public JSONObject userByPhone(String phone) {
        return find(users, "phone", phone);
    }

    public JSONObject userById(String userId) {
        return find(users, "userId", userId);
    }

    /** null for an unknown or empty token. */
    public JSONObject userByToken(String token) {
        if (token == null) return null;
        String userId = tokens.get(token);
        return userId == null ? null : userById(userId);
    }

    /** A fresh token replaces the user's previous one. */
    public String newToken(JSONObject user) {
        dropToken(user.getString("token"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("userId"));
        user.put("token", token);
        return token;
    }

    public void dropToken(String token) {
        if (token == null) return;
        String userId = tokens.remove(token);
        JSONObject user = userId == null ? null : userById(userId);
        if (user != null && token.equals(user.getString("token"))) {
            user.put("token", null);
        }
    }

    /** userRole "2" (store owner) is app type "1"; "3" (salesman) is type "2". */
    public static String appType(JSONObject user) {
        return "3".equals(user.getString("userRole")) ? "2" : "1";
    }

    public static boolean isSalesman(JSONObject user) {
        return "3".equals(user.getString("userRole"));
    }

    // ---- stores ----

    public JSONObject store(String id) {
        return find(stores, "id", id);
    }

    /** An owner's own stores, or the stores a salesman looks after. */
    public List<JSONObject> storesOf(JSONObject user) {
        String key = isSalesman(user) ? "salesmanPhone" : "ownerPhone";
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : stores) {
            if (user.getString("phone").equals(s.getString(key))) out.add(s);
        }
        return out;
    }

    // ---- goods ----

    public JSONObject category(String field, String value) {
        return find(categories, field, value);
    }

    public List<JSONObject> childCategories(String pid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : categories) {
            if (c.getString("pid").equals(pid)) out.add(c);
        }
        return out;
    }

    public JSONObject brand(String id) {
        return find(brands, "id", id);
    }

    /** The goods record holding the SKU, or null. */
    public JSONObject goodsOfSku(int skuId) {
        for (JSONObject g : goods) {
            if (sku(g, skuId) != null) return g;
        }
        return null;
    }

    public static JSONObject sku(JSONObject goods, int skuId) {
        JSONArray skus = goods.getJSONArray("skus");
        for (int i = 0; i < skus.size(); i++) {
            if (skus.getJSONObject(i).getIntValue("skuId") == skuId) return skus.getJSONObject(i);
        }
        return null;
    }

    public List<JSONObject> cart(String userId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Quantity of a SKU in the user's cart, 0 when absent or no user. */
    public int cartQty(JSONObject user, int skuId) {
        JSONObject line = cartLine(user, skuId);
        return line == null ? 0 : line.getIntValue("qty");
    }

    public JSONObject cartLine(JSONObject user, int skuId) {
        if (user == null) return null;
        for (JSONObject line : cart(user.getString("userId"))) {
            if (line.getIntValue("skuId") == skuId) return line;
        }
        return null;
    }

    static JSONObject find(List<JSONObject> list, String field, String value) {
        if (value == null) return null;
        for (JSONObject o : list) {
            if (value.equals(o.getString(field))) return o;
        }
        return null;
    }
}
