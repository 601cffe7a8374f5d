// Stand-in shop server, promotion zones and the other ware lists.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Activities are the home panels' "activities" (panelId = the panel) and the table "zoneActivities"
 * {activityId, panelId, activityTitle, secondTitle, activityContent, activityBackImg, activityType,
 * activityTypeText, brandId, beginTime, endTime, skuIds}; a plate/meeting id is a panelId.
 * Readers: getActivityDetails by plateId -> ObjMettingNewResult / SkuActVoList (data = the plate's
 * activities), by id -> ObjMettingResult (data.meeting, activityList, picList; rows' price = list price); getFavourableBrandWare,
 * getSubActiviInfo -> BrandActivityResult (data.rows of SellerWare); getMeetinList -> ObjMeeting;
 * getMeetinDetail (data.title, meetingPic); getCheckoutWare -> CashierListBean (data = rows);
 * getList -> ObjActivityResult (obj.datalist); newRec, listOften -> NewWareListData (data.rows);
 * getWareTypeDetail -> TypeList (data.banner, content). Rows carry the fields of every ware bean.
 */
final class ZoneHandlers {

    private ZoneHandlers() {
    }

    static void register(ShopServer s) {
        s.on("activity/getPanalActivity.json", ZoneHandlers::activityDetails);    // getActivityDetails
        s.on("activity/getActAndActDetail.json", ZoneHandlers::activityWares);    // getFavourableBrandWare
        s.on("activity/promotionPanels.json", ZoneHandlers::panels);              // getMeetinList
        s.on("activityWeb/getSubActiviInfo", ZoneHandlers::brandWares);           // getSubActiviInfo
        s.on("activityWeb/getMeetinDetail", ZoneHandlers::meetingDetail);         // getMeetinDetail
        s.on("activityWeb/getCheckoutWare", ZoneHandlers::checkoutWares);         // getCheckoutWare
        s.on("web/asset/activity/getList", ZoneHandlers::promotions);             // getList
        s.on("web/asset/seller/ware/newRec", ZoneHandlers::recommended);          // newRec
        s.on("goods/oftenGoods.json", ZoneHandlers::often);                       // listOften
        s.on("web/asset/ware/getWareTypeDetail", ZoneHandlers::typeDetail);       // getWareTypeDetail
    }

    // ---- activities ----

    /** Every activity, the panels' first, each with panelId, panelName and panelImg. */
    static List<JSONObject> activities(ShopData data) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : data.panels) {
            JSONArray acts = p.getJSONArray("activities");
            for (int i = 0; acts != null && i < acts.size(); i++) {
                JSONObject a = acts.getJSONObject(i).clone();
                a.put("panelId", p.getString("panelId"));
                a.put("panelName", p.getString("panelName"));
                a.put("panelImg", p.getString("panelImg"));
                out.add(a);
            }
        }
        for (JSONObject z : data.list("zoneActivities")) {
            JSONObject a = z.clone();
            JSONObject p = ShopData.find(data.panels, "panelId", a.getString("panelId"));
            a.put("panelName", p == null ? "" : p.getString("panelName"));
            a.put("panelImg", p == null ? a.getString("activityBackImg") : p.getString("panelImg"));
            out.add(a);
        }
        return out;
    }

    static JSONObject activity(ShopData data, String activityId) {
        return ShopData.find(activities(data), "activityId", activityId);
    }

    static List<JSONObject> ofPanel(ShopData data, String panelId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : activities(data)) {
            if (panelId.equals(a.getString("panelId"))) out.add(a);
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds. */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The activity as DataMeeting and SkuActVo read it; times in epoch ms, diffSecond = seconds left. */
    static JSONObject activityRow(ShopData data, JSONObject a, JSONObject user) {
        JSONObject r = new JSONObject(true);
        for (String key : new String[]{"activityId", "activityTitle", "secondTitle", "activityContent", "activityBackImg", "panelId", "panelName", "panelImg"}) {
            r.put(key, a.getString(key) == null ? "" : a.getString(key));
        }
        if (r.getString("activityContent").isEmpty()) r.put("activityContent", a.getString("secondTitle"));
        r.put("activityImg", a.getString("activityBackImg"));
        r.put("activityType", a.getString("activityType") == null || a.getString("activityType").isEmpty() ? 0 : a.getIntValue("activityType"));
        long end = millis(a.getString("endTime"));
        r.put("beginTime", String.valueOf(millis(a.getString("beginTime"))));
        r.put("endTime", String.valueOf(end));
        r.put("diffSecond", String.valueOf(Math.max(0, (end - System.currentTimeMillis()) / 1000)));
        r.put("preTime", "0");
        r.put("data", wares(data, a, user));
        return r;
    }

    /** The activity's SKUs as rows. */
    static List<JSONObject> wares(ShopData data, JSONObject a, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray skuIds = a.getJSONArray("skuIds");
        for (int i = 0; skuIds != null && i < skuIds.size(); i++) {
            JSONObject g = data.goodsOfSku(skuIds.getIntValue(i));
            if (g != null) rows.add(row(data, g, ShopData.sku(g, skuIds.getIntValue(i)), user, a));
        }
        return rows;
    }

    /**
     * A SKU as every ware bean of these screens reads it (SellerWare, MettingSellerWare, NewWareBean,
     * ActivityWare): WareId = the goods, sellerWareId/id = the SKU, num = the cart quantity.
     */
    static JSONObject row(ShopData data, JSONObject g, JSONObject sku, JSONObject user, JSONObject a) {
        JSONObject r = ShopHandlers.goodsRow(data, g, sku, user);
        r.put("WareId", g.getIntValue("goodsId"));
        r.put("sellerWareName", g.getString("goodsName"));
        r.put("wareName", g.getString("goodsName"));
        r.put("params", sku.getString("skuName"));
        r.put("specification", sku.getString("skuName"));
        r.put("minPic", g.getString("goodsImg"));
        r.put("oldPrice", sku.getString("price"));
        r.put("price", sku.getString("discountPrice"));
        r.put("num", r.getString("shopcartQty"));
        r.put("stockNum", sku.getIntValue("stock"));
        r.put("virtualQty", sku.getIntValue("stock"));
        r.put("startNum", sku.getIntValue("startQty"));
        r.put("sellNum", sku.getIntValue("saledQuantity"));
        r.put("marketingUnit", r.getString("unit"));   // goodsRow's letter code, as MyUtils.unit1 reads it
        r.put("fee", "");
        r.put("favWareName", g.getString("goodsName"));
        r.put("favWarePic", g.getString("goodsImg"));
        r.put("favWarePrice", sku.getString("discountPrice"));
        r.put("favWareBuyNum", sku.containsKey("activityQty") ? sku.getIntValue("activityQty") : sku.getIntValue("stock"));
        r.put("favWareOldPrice", sku.getString("price"));
        r.put("favWareNo", g.getString("goodsId"));
        r.put("status", 1);
        if (a != null) {
            JSONObject act = new JSONObject(true);
            act.put("activityId", a.getString("activityId"));
            act.put("favourableId", a.getString("activityId"));
            act.put("activityTitle", a.getString("activityTitle"));
            act.put("activityContent", a.getString("secondTitle"));
            act.put("activityBackImg", a.getString("activityBackImg"));
            act.put("activityType", a.getString("activityType"));
            act.put("beginTime", String.valueOf(millis(a.getString("beginTime"))));
            act.put("endTime", String.valueOf(millis(a.getString("endTime"))));
            r.putAll(act);
        }
        return r;
    }

    /**
     * Cart lines whose SKU is in a zone activity of a "30.." type (SkuActVo) join it: they get its
     * activityId, activityType and activityTypeText; returns those activities (shopcartActs).
     */
    static List<JSONObject> cartActs(ShopData data, List<JSONObject> lines) {
        Map<String, JSONObject> acts = new LinkedHashMap<>();
        for (JSONObject a : data.list("zoneActivities")) {
            if (!a.getString("activityType").startsWith("30")) continue;
            for (JSONObject line : lines) {
                if (!a.getJSONArray("skuIds").contains(line.getIntValue("skuId"))) continue;
                line.put("activityType", a.getIntValue("activityType"));
                line.put("activityId", a.getString("activityId"));
                line.put("activityTypeText", a.getString("activityTypeText"));
                JSONObject act = new JSONObject(true);
                act.put("activityId", a.getString("activityId"));
                act.put("activityType", a.getIntValue("activityType"));
                act.put("activityTitle", a.getString("activityTitle"));
                act.put("activityContent", a.getString("secondTitle"));
                JSONObject rule = new JSONObject(true);
                rule.put("ruleConditions", a.getJSONArray("ruleConditions"));
                act.put("rule", rule);
                acts.put(a.getString("activityId"), act);
            }
        }
        return new ArrayList<>(acts.values());
    }

    /** plateId: the plate's activities (list); id: the meeting {meeting, activityList, picList}. */
    static Object activityDetails(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        boolean plate = !req.str("plateId").isEmpty();
        String id = plate ? req.str("plateId") : req.str("id");
        List<JSONObject> acts = ofPanel(req.data, id);
        if (acts.isEmpty()) return fail("20001", "活动不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : acts) rows.add(activityRow(req.data, a, user));
        if (plate) return ok("操作成功", rows);
        // By id (LimitWareActivity, DiscountActivity): price is the list price, shown as 原价 beside favWarePrice.
        for (JSONObject r : rows) {
            for (Object w : (List<?>) r.get("data")) ((JSONObject) w).put("price", ((JSONObject) w).getString("oldPrice"));
        }
        JSONObject meeting = new JSONObject(true);
        meeting.put("title", acts.get(0).getString("panelName"));
        JSONObject pic = new JSONObject(true);
        pic.put("type", 2);
        pic.put("content", "");
        pic.put("pic", acts.get(0).getString("panelImg"));
        pic.put("realPath", acts.get(0).getString("panelImg"));
        List<JSONObject> pics = new ArrayList<>();
        pics.add(pic);
        JSONObject data = new JSONObject(true);
        data.put("meeting", meeting);
        data.put("activityList", rows);
        data.put("picList", pics);
        return ok("操作成功", data);
    }

    /** activityId: its goods, paged. */
    static Object activityWares(ShopServer.Request req) {
        JSONObject a = activity(req.data, req.str("activityId"));
        if (a == null) return fail("20001", "活动不存在");
        return ShopHandlers.page(req, wares(req.data, a, req.userOrNull()), false);
    }

    /** The home panels, by sort, as MeetingBean reads them. */
    static Object panels(ShopServer.Request req) {
        List<JSONObject> panels = new ArrayList<>(req.data.panels);
        panels.sort(Comparator.comparingInt(p -> p.getIntValue("sort")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : panels) {
            JSONObject r = new JSONObject(true);
            r.put("panelId", p.getString("panelId"));
            r.put("panelName", p.getString("panelName"));
            r.put("panelImg", p.getString("panelImg"));
            r.put("meetingPic", p.getString("panelImg"));
            list.add(r);
        }
        return ok("操作成功", list);
    }

    /**
     * id = a brand: the SKUs of its goods, paged (data.rows and data.favourableWareList), each with the first rule
     * of the brand's "30.." (满减) activity in yuan as leastPrice (满) and discountsPrice (减); none without one.
     */
    static Object brandWares(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        JSONObject rule = null;
        for (JSONObject a : req.data.list("zoneActivities")) {
            if (a.getString("activityType").startsWith("30") && req.str("id").equals(a.getString("brandId"))) rule = a.getJSONArray("ruleConditions").getJSONObject(0);
        }
        for (JSONObject g : req.data.goods) {
            if (rule == null || !req.str("id").equals(g.getString("brandId"))) continue;
            JSONArray skus = g.getJSONArray("skus");
            for (int i = 0; i < skus.size(); i++) {
                JSONObject r = row(req.data, g, skus.getJSONObject(i), user, null);
                r.put("leastPrice", String.valueOf(rule.getIntValue("conditions") / 100));
                r.put("discountsPrice", String.valueOf(rule.getIntValue("discountPrice") / 100));
                rows.add(r);
            }
        }
        JSONObject reply = ShopHandlers.page(req, rows, false);
        JSONObject data = reply.getJSONObject("data");
        data.put("favourableWareList", data.get("rows"));
        return reply;
    }

    /** id = an activity: its title and picture. */
    static Object meetingDetail(ShopServer.Request req) {
        JSONObject a = activity(req.data, req.str("id"));
        if (a == null) return fail("20001", "活动不存在");
        JSONObject data = new JSONObject(true);
        data.put("title", a.getString("activityTitle"));
        data.put("meetingPic", a.getString("activityBackImg"));
        return ok("操作成功", data);
    }

    /** id = an activity: its goods, paged, data = the page's rows. */
    static Object checkoutWares(ShopServer.Request req) {
        JSONObject a = activity(req.data, req.str("id"));
        if (a == null) return fail("20001", "活动不存在");
        return ShopHandlers.page(req, wares(req.data, a, req.userOrNull()), true);
    }

    /** Activities with goods, paged, as DataListActivity: activityList, subactivity, activityWareList. */
    static Object promotions(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject a : activities(req.data)) {
            List<JSONObject> wares = wares(req.data, a, user);
            if (wares.isEmpty()) continue;
            JSONObject head = new JSONObject(true);
            head.put("title", a.getString("activityTitle"));
            head.put("favBackPic", a.getString("activityBackImg"));
            JSONObject r = new JSONObject(true);
            r.put("activityList", head);
            r.put("activityWareList", wares);
            all.add(r);
        }
        JSONObject paged = ShopHandlers.page(req, all, true);
        JSONObject obj = new JSONObject(true);
        obj.put("datalist", paged.get("data"));
        paged.put("obj", obj);
        return paged;
    }

    /** Goods other shops buy most (by sales), paged. */
    static Object recommended(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : req.data.goods) {
            JSONArray skus = g.getJSONArray("skus");
            for (int i = 0; i < skus.size(); i++) rows.add(row(req.data, g, skus.getJSONObject(i), user, null));
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("saledQuantity")).reversed());
        return ShopHandlers.page(req, rows, false);
    }

    /** The SKUs this user ordered before, most often first, paged. */
    static Object often(ShopServer.Request req) {
        JSONObject user = req.user();
        Map<Integer, Integer> times = new LinkedHashMap<>();
        for (JSONObject o : req.data.orders) {
            if (!user.getString("userId").equals(o.getString("userId"))) continue;
            JSONArray lines = o.getJSONArray("lines");
            for (int i = 0; lines != null && i < lines.size(); i++) times.merge(lines.getJSONObject(i).getIntValue("skuId"), 1, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : times.entrySet()) {
            JSONObject g = req.data.goodsOfSku(e.getKey());
            if (g == null) continue;
            JSONObject r = row(req.data, g, ShopData.sku(g, e.getKey()), user, null);
            r.put("payQty", e.getValue());
            rows.add(r);
        }
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("payQty")).reversed());
        return ShopHandlers.page(req, rows, false);
    }

    /** id = a category: its banners {pic, content = link} and its name. */
    static Object typeDetail(ShopServer.Request req) {
        JSONObject c = req.data.category("id", req.str("id"));
        if (c == null) return fail("20001", "分类不存在");
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject b : req.data.list("wareTypeBanners")) {
            if (req.str("id").equals(b.getString("typeId"))) banners.add(b);
        }
        JSONObject data = new JSONObject(true);
        data.put("banner", banners);
        data.put("content", c.getString("name"));
        return ok("操作成功", data);
    }

    /**
     * The product page reply (CatalogueHandlers.detail, data d) also as AyWareActivity's GetWareDetail reads it
     * at the top: goods, tasteList (the SKUs), wareBrand, sellerWarePicList, collectCount, activityType.
     */
    static JSONObject productPage(ShopData data, JSONObject g, JSONObject d, JSONObject reply) {
        JSONObject goods = new JSONObject(true);
        goods.putAll(d.getJSONObject("goods"));
        goods.put("brand", g.getIntValue("brandId"));
        goods.put("retailTax", d.getString("memberPrice"));
        goods.put("platformTax", d.getString("memberPrice"));
        goods.put("marketingUnit", d.getString("unit"));
        goods.put("retailTaxPackUnit", d.getString("unit"));
        goods.put("stockUnit", g.getString("unitName"));
        goods.put("specification", d.getString("skuName"));
        goods.put("startNum", d.getIntValue("startQty"));
        goods.put("sellNum", d.getIntValue("saledQuantity"));
        goods.put("virtualQty", d.getIntValue("stock"));
        goods.put("isUseCoupons", "Y");
        goods.put("del", 1);
        goods.put("status", 1);
        goods.put("fee", "");
        List<JSONObject> tastes = new ArrayList<>();
        JSONArray skus = g.getJSONArray("skus");
        for (int i = 0; i < skus.size(); i++) {
            JSONObject sku = skus.getJSONObject(i);
            JSONObject t = new JSONObject(true);
            t.put("id", sku.getString("skuId"));
            t.put("sellerWareId", sku.getString("skuId"));
            t.put("taste", sku.getString("skuName"));
            t.put("price", sku.getString("memberPrice"));
            t.put("oldPrice", sku.getString("price"));
            t.put("sellNum", sku.getIntValue("saledQuantity"));
            t.put("virtualQty", sku.getIntValue("stock"));
            t.put("miniPic", g.getString("goodsImg"));
            tastes.add(t);
        }
        JSONObject brand = new JSONObject(true);
        brand.put("brandName", d.getString("brandName"));
        JSONObject pic = new JSONObject(true);
        pic.put("pic", g.getString("goodsImg"));
        pic.put("sellerWareId", d.getString("skuId"));
        int collects = 0;
        for (JSONObject c : data.list("collects")) {
            if (g.getString("goodsId").equals(c.getString("goodsId"))) collects++;
        }
        reply.put("goods", goods);
        reply.put("tasteList", tastes);
        reply.put("wareBrand", brand);
        reply.put("sellerWarePicList", Collections.singletonList(pic));
        reply.put("collectCount", String.valueOf(collects));
        reply.put("activityType", d.getString("activityType"));
        reply.put("userStatus", 1);
        return reply;
    }
}
