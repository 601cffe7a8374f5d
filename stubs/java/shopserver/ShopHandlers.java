// Stand-in shop server, shop endpoints the start and the four main tabs ask for: home panels, categories, goods, cart, stores, counts.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: home panels -> HomeResult (adList, homePageList; HomeResultData reads data);
 * categories -> SortList/ChildListbean (SortTwoFragment); goods -> WareListData (data.rows of
 * SellerWare); brands -> BrandResult; cart -> NewObjShop (data.shopcartSkuInfos) and HomeActivity's
 * count (data = number as text); store list -> StorePageResultList (GET: data = rows; SelectStore,
 * MyStore) or StoreDataResult (POST: data.rows; MyFragment); changeSite -> SelectStoreActivity
 * (data.minAmount, data.mergePay); counts -> MyFragment tasks 6/10/17/30/31 and MessageListActivity.
 */
final class ShopHandlers {

    private ShopHandlers() {
    }

    static void register(ShopServer s) {
        s.on("activity/indexPanelWithActivities.json", req -> home(req, req.userOrNull()));   // getHomePageList
        s.on("activity/indexPanelWithActivitiesNotLogin.json", req -> home(req, null));        // indexPanelWithActivitiesNotLogin
        s.on("salesClass/salesClass.json", ShopHandlers::categories);     // getFirstWareTypeList, getWareTypeById, getIndexMenu
        s.on("classification/goodsList.json", req -> goods(req, req.userOrNull()));           // getTasteByWareId
        s.on("classification/goodsListNoLogin.json", req -> goods(req, null));                // goodsListNoLogin
        s.on("salesClass/getWareBrand.json", ShopHandlers::brands);       // getWareGrandByWareId
        s.on("shoppingCart/shoppingCartInfo.json", ShopHandlers::cartList);  // getActivityShopCarList
        s.on("shoppingCart/countShoppingCart.json", ShopHandlers::cartCount); // getShopCarCount
        s.on("crm/site/siteList.json", ShopHandlers::stores);             // queryStoreList, querYuserStoreList
        s.on("crm/site/changeSite.json", ShopHandlers::changeSite);       // changeSite
        s.on("userMessage/notReadCount.json", ShopHandlers::unread);      // getMessageItems
        s.on("order/orderCountNew.json", req -> orderCounts(req, false)); // orderCount
        s.on("order/orderSiteCountNew.json", req -> orderCounts(req, true)); // queryTeamOrderCount
        s.on("crm/site/getAchievementInfo.json", ShopHandlers::achievement); // getAchievementInfo
        s.on("profit/getMyProfitAmount.json", ShopHandlers::profit);      // myProfitAmountMoney
        s.onPath("app/upload/uploadImage.json", ShopHandlers::upload);    // thumbnailImageup
    }

    /** Keeps the multipart "file" in table uploads {path, bytes, oldUrlPath}; data = the stored path. */
    static Object upload(ShopServer.Request req) {
        byte[] bytes = req.files.get("file");
        if (bytes == null || bytes.length == 0) return fail("20001", "请选择图片");
        String name = req.fileNames.get("file");
        String ext = name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        JSONObject up = new JSONObject(true);
        up.put("path", "upload/" + req.data.newId() + ext);
        up.put("bytes", bytes);
        up.put("oldUrlPath", req.str("oldUrlPath"));
        req.data.list("uploads").add(up);
        return ok("上传成功", up.getString("path"));
    }

    // ---- home ----

    /** Ads and the panels (by sort) with their activities and goods; cart quantities for a user. */
    static Object home(ShopServer.Request req, JSONObject user) {
        List<JSONObject> ads = new ArrayList<>();
        for (JSONObject a : req.data.ads) ads.add(a.clone());
        List<JSONObject> panels = new ArrayList<>(req.data.panels);
        panels.sort(Comparator.comparingInt(p -> p.getIntValue("sort")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : panels) {
            JSONObject panel = new JSONObject(true);
            panel.put("id", p.getString("panelId"));
            panel.put("panelId", p.getString("panelId"));
            panel.put("panelName", p.getString("panelName"));
            panel.put("name", p.getString("panelName"));
            panel.put("panelImg", p.getString("panelImg"));
            panel.put("pic", p.getString("panelImg"));
            panel.put("panelTag", p.getString("panelTag"));
            panel.put("sort", p.getIntValue("sort"));
            List<JSONObject> activities = new ArrayList<>();
            List<JSONObject> panelGoods = new ArrayList<>();
            JSONArray acts = p.getJSONArray("activities");
            for (int i = 0; acts != null && i < acts.size(); i++) {
                JSONObject a = acts.getJSONObject(i);
                JSONObject act = new JSONObject(true);
                act.put("activityId", a.getString("activityId"));
                act.put("activityTitle", a.getString("activityTitle"));
                act.put("secondTitle", a.getString("secondTitle"));
                act.put("activityBackImg", a.getString("activityBackImg"));
                act.put("activityType", a.getString("activityType"));
                act.put("beginTime", a.getString("beginTime"));
                act.put("endTime", a.getString("endTime"));
                act.put("panelId", p.getString("panelId"));
                act.put("panelName", p.getString("panelName"));
                List<JSONObject> rows = new ArrayList<>();
                JSONArray skuIds = a.getJSONArray("skuIds");
                for (int j = 0; skuIds != null && j < skuIds.size(); j++) {
                    JSONObject g = req.data.goodsOfSku(skuIds.getIntValue(j));
                    if (g != null) rows.add(goodsRow(req.data, g, ShopData.sku(g, skuIds.getIntValue(j)), user));
                }
                act.put("data", rows);
                activities.add(act);
                panelGoods.addAll(rows);
            }
            panel.put("activityList", activities);
            panel.put("goodsList", panelGoods);
            list.add(panel);
        }
        JSONObject reply = ok("操作成功", list);
        reply.put("adList", ads);
        reply.put("amList", new ArrayList<>());
        reply.put("homePageList", list);
        return reply;
    }

    // ---- categories, goods, brands ----

    /** No parameter: first level; pid: children of pid; id: children of id (getWareTypeById). */
    static Object categories(ShopServer.Request req) {
        req.userOrNull();
        String parent = "0";
        if (!req.str("id").isEmpty()) parent = req.str("id");
        else if (!req.str("pid").isEmpty()) parent = req.str("pid");
        if (!parent.equals("0") && req.data.category("id", parent) == null) return fail("20001", "分类不存在");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : req.data.childCategories(parent)) list.add(c.clone());
        return ok("操作成功", list);
    }

    /**
     * salesClassCode (own or parent class) or wareId (a class id, SortBrandActivity), brandId, name, sortPattern
     * (10/20/2/3), page, rows.
     */
    static Object goods(ShopServer.Request req, JSONObject user) {
        String code = req.str("salesClassCode");
        JSONObject ware = req.data.category("id", req.str("wareId"));
        if (code.isEmpty() && ware != null) code = ware.getString("code");
        String brandId = req.str("brandId");
        String name = req.str("name");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : matching(req.data, code)) {
            if (!brandId.isEmpty() && !brandId.equals("0") && !brandId.equals(g.getString("brandId"))) continue;
            JSONArray skus = g.getJSONArray("skus");
            for (int i = 0; i < skus.size(); i++) {
                JSONObject sku = skus.getJSONObject(i);
                if (!name.isEmpty() && !g.getString("goodsName").contains(name) && !sku.getString("skuName").contains(name)) continue;
                rows.add(goodsRow(req.data, g, sku, user));
            }
        }
        String sort = req.str("sortPattern");
        if (sort.equals("20")) rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("saledQuantity")).reversed());
        if (sort.equals("2")) rows.sort(Comparator.comparing((JSONObject r) -> new BigDecimal(r.getString("discountPrice"))).reversed());
        if (sort.equals("3")) rows.sort(Comparator.comparing((JSONObject r) -> new BigDecimal(r.getString("discountPrice"))));
        return page(req, rows, false);
    }

    /** Brands of the goods in salesClassCode. */
    static Object brands(ShopServer.Request req) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject g : matching(req.data, req.str("salesClassCode"))) {
            JSONObject b = req.data.brand(g.getString("brandId"));
            if (b == null || out.containsKey(b.getString("id"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", b.getString("id"));
            row.put("brandId", b.getString("id"));
            row.put("brandName", b.getString("brandName"));
            out.put(b.getString("id"), row);
        }
        return ok("操作成功", new ArrayList<>(out.values()));
    }

    /** Goods whose class has the code, or whose class's parent has it; all goods for an empty code. */
    static List<JSONObject> matching(ShopData data, String code) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : data.goods) {
            JSONObject c = data.category("code", g.getString("salesClassCode"));
            JSONObject parent = c == null ? null : data.category("id", c.getString("pid"));
            if (code.isEmpty() || code.equals(g.getString("salesClassCode"))
                    || (parent != null && code.equals(parent.getString("code")))) {
                out.add(g);
            }
        }
        return out;
    }

    /** One SKU as the app's SellerWare reads it, with the user's cart quantity. */
    static JSONObject goodsRow(ShopData data, JSONObject g, JSONObject sku, JSONObject user) {
        int skuId = sku.getIntValue("skuId");
        JSONObject line = data.cartLine(user, skuId);
        JSONObject brand = data.brand(g.getString("brandId"));
        JSONObject r = new JSONObject(true);
        r.put("id", skuId);
        r.put("sellerWareId", skuId);
        r.put("goodsId", g.getString("goodsId"));
        r.put("goodsName", g.getString("goodsName"));
        r.put("name", g.getString("goodsName"));
        r.put("skuId", skuId);
        r.put("skuName", sku.getString("skuName"));
        r.put("goodsImg", g.getString("goodsImg"));
        r.put("miniPic", g.getString("goodsImg"));
        r.put("pic", g.getString("goodsImg"));
        r.put("unitName", g.getString("unitName"));
        r.put("salesClassCode", g.getString("salesClassCode"));
        r.put("brandId", g.getString("brandId"));
        r.put("brandName", brand == null ? "" : brand.getString("brandName"));
        r.put("rateRank", g.getString("rateRank"));
        r.put("price", sku.getString("price"));
        r.put("memberPrice", sku.getString("memberPrice"));
        r.put("discountPrice", sku.getString("discountPrice"));
        r.put("stock", sku.getIntValue("stock"));
        r.put("startQty", sku.getIntValue("startQty"));
        r.put("increment", sku.getString("increment"));
        r.put("buyLimit", sku.getIntValue("buyLimit"));
        r.put("saledQuantity", sku.getIntValue("saledQuantity"));
        r.put("salesStatus", 1);
        r.put("activityType", sku.getString("activityType") == null ? "" : sku.getString("activityType"));
        r.put("objQty", sku.containsKey("activityQty") ? sku.getIntValue("activityQty") : -1);
        r.put("userLimit", sku.containsKey("userLimit") ? sku.getIntValue("userLimit") : -1);
        r.put("usedQty", 0);
        r.put("activityUsedQty", 0);
        r.put("shopcartQty", String.valueOf(line == null ? 0 : line.getIntValue("qty")));
        r.put("shopcartId", line == null ? "" : line.getString("shopcartId"));
        r.put("cartId", line == null ? "" : line.getString("shopcartId"));
        // The older list screens (SortBrandActivity, BrandDetailActivity) read these names.
        r.put("wareName", g.getString("goodsName"));
        r.put("taste", sku.getString("skuName"));
        r.put("specification", sku.getString("skuName"));
        r.put("tasteId", skuId);
        int unit = "箱组盒包条支个根杯瓶袋罐桶碗片粒".indexOf(g.getString("unitName"));
        r.put("unit", unit < 0 ? "" : String.valueOf((char) ('A' + unit)));   // the code MyUtils.unit1 reads
        r.put("virtualQty", sku.getIntValue("stock"));
        r.put("num", String.valueOf(line == null ? 0 : line.getIntValue("qty")));
        return r;
    }

    // ---- cart ----

    /**
     * The user's cart as NewObjShop: data.shopcartSkuInfos (lines), data.shopcartActs (the activities of the SKUs
     * that have an activityType and stand in a home-panel activity; ShoppFragment groups the lines by them).
     */
    static Object cartList(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> lines = new ArrayList<>();
        Map<String, JSONObject> acts = new LinkedHashMap<>();
        for (JSONObject line : req.data.cart(user.getString("userId"))) {
            JSONObject g = req.data.goodsOfSku(line.getIntValue("skuId"));
            if (g == null) continue;
            JSONObject r = goodsRow(req.data, g, ShopData.sku(g, line.getIntValue("skuId")), user);
            r.put("shopcartQty", line.getIntValue("qty"));
            r.put("num", line.getString("qty"));
            r.put("goodsStatus", 1);
            JSONObject act = activityOf(req.data, line.getIntValue("skuId"));
            String type = r.getString("activityType");
            boolean inAct = act != null && !type.isEmpty();
            r.put("activityType", inAct ? Integer.parseInt(type) : 0);
            r.put("activityId", inAct ? act.getString("activityId") : "");
            r.put("activityDetailId", inAct ? act.getString("activityId") + "-" + line.getString("skuId") : "");
            r.put("activityTypeText", inAct ? ("1001".equals(type) ? "每日特供" : "1002".equals(type) ? "限时折扣" : "直降") : "");
            r.put("isUseCoupons", inAct ? "N" : "Y");
            r.put("siteId", line.getString("siteId"));
            lines.add(r);
            String key = r.getString("activityId") + "/" + r.getString("activityType");
            if (inAct && !acts.containsKey(key)) {
                JSONObject a = new JSONObject(true);
                a.put("activityId", act.getString("activityId"));
                a.put("activityType", r.getIntValue("activityType"));
                a.put("activityTitle", act.getString("activityTitle"));
                acts.put(key, a);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("shopcartSkuInfos", lines);
        List<JSONObject> groups = new ArrayList<>(acts.values());
        groups.addAll(ZoneHandlers.cartActs(req.data, lines));
        data.put("shopcartActs", groups);
        return ok("操作成功", data);
    }

    /** The home-panel activity that lists the SKU, or null. */
    static JSONObject activityOf(ShopData data, int skuId) {
        for (JSONObject p : data.panels) {
            JSONArray acts = p.getJSONArray("activities");
            for (int i = 0; acts != null && i < acts.size(); i++) {
                JSONArray skuIds = acts.getJSONObject(i).getJSONArray("skuIds");
                if (skuIds != null && skuIds.contains(skuId)) return acts.getJSONObject(i);
            }
        }
        return null;
    }

    /** Total quantity in the user's cart, as text. */
    static Object cartCount(ShopServer.Request req) {
        int n = 0;
        for (JSONObject line : req.data.cart(req.user().getString("userId"))) n += line.getIntValue("qty");
        return ok("操作成功", String.valueOf(n));
    }

    // ---- stores ----

    /** The user's stores (owner: own; salesman: looked after), dpName filter, page, rows. */
    static Object stores(ShopServer.Request req) {
        JSONObject user = req.user();
        String dpName = req.str("dpName");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : req.data.storesOf(user)) {
            if (dpName.isEmpty() || s.getString("dpName").contains(dpName)) rows.add(storeRow(req.data, s));
        }
        // GET readers (SelectStoreActivity, MyStoreActivity) parse data as the list; the POST
        // reader (MyFragment) parses data as an object with rows.
        return page(req, rows, "GET".equalsIgnoreCase(req.method));
    }

    /** A store as the app's DataBean reads it. */
    static JSONObject storeRow(ShopData data, JSONObject s) {
        JSONObject r = s.clone();
        JSONObject owner = data.userByPhone(s.getString("ownerPhone"));
        JSONObject salesman = data.userByPhone(s.getString("salesmanPhone"));
        r.remove("ownerPhone");
        r.remove("salesmanPhone");
        r.put("shZt", s.getString("auditStatus"));
        r.put("dpZt", "1");
        r.put("mapAddress", s.getString("province") + s.getString("city") + s.getString("area") + s.getString("address"));
        r.put("suserName", owner == null ? "" : owner.getString("name"));
        r.put("salesman", salesman == null ? "" : salesman.getString("name"));
        r.put("salesmanName", salesman == null ? "" : salesman.getString("name"));
        r.put("yuserId", salesman == null ? "" : salesman.getString("userId"));
        r.put("yuserName", salesman == null ? "" : salesman.getString("name"));
        return r;
    }

    /** siteId: one of the user's stores becomes the current one. */
    static Object changeSite(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject store = null;
        for (JSONObject s : req.data.storesOf(user)) {
            if (s.getString("id").equals(req.str("siteId"))) store = s;
        }
        if (store == null) return fail("20001", "店铺不存在");
        req.data.sites.put(user.getString("userId"), store.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("siteId", store.getString("id"));
        data.put("dpName", store.getString("dpName"));
        data.put("salesDepotCode", store.getString("salesDepotCode"));
        data.put("minAmount", store.getString("minAmount"));
        data.put("mergePay", store.getString("mergePay"));
        return ok("切换成功", data);
    }

    // ---- counts ----

    /** Unread messages by kind (items 1 order, 2 system, 3 interactive): data [n1,n2,n3] and pageResult. */
    static Object unread(ShopServer.Request req) {
        JSONObject user = req.user();
        int[] n = new int[4];
        JSONObject[] latest = new JSONObject[4];
        for (JSONObject m : req.data.messages) {
            int kind = m.getIntValue("items");
            if (!user.getString("phone").equals(m.getString("phone")) || m.getBooleanValue("read") || kind < 1 || kind > 3) continue;
            n[kind]++;
            if (latest[kind] == null || m.getString("createTime").compareTo(latest[kind].getString("createTime")) > 0) latest[kind] = m;
        }
        JSONObject page = new JSONObject(true);
        page.put("orderMsgNum", String.valueOf(n[1]));
        page.put("orderMsg", latest[1]);
        page.put("sysMsgNum", String.valueOf(n[2]));
        page.put("sysMsg", latest[2]);
        page.put("interactiveMsgNum", String.valueOf(n[3]));
        page.put("interactiveMsg", latest[3]);
        JSONArray counts = new JSONArray();
        counts.add(n[1]);
        counts.add(n[2]);
        counts.add(n[3]);
        JSONObject reply = ok("操作成功", counts);
        reply.put("pageResult", page);
        return reply;
    }

    /** Orders by orderStatus 1 待付款, 2 待发货, 3 待收货, 4 待评价: the user's own, or (site) those of his stores. */
    static Object orderCounts(ShopServer.Request req, boolean site) {
        JSONObject user = req.user();
        List<String> siteIds = new ArrayList<>();
        for (JSONObject s : req.data.storesOf(user)) siteIds.add(s.getString("id"));
        int[] n = new int[5];
        for (JSONObject o : req.data.orders) {
            boolean mine = site ? siteIds.contains(o.getString("siteId")) : user.getString("userId").equals(o.getString("userId"));
            int status = o.getIntValue("orderStatus");
            if (mine && status >= 1 && status <= 4) n[status]++;
        }
        JSONArray counts = new JSONArray();
        for (int i = 1; i <= 4; i++) counts.add(n[i]);
        return ok("操作成功", counts);
    }

    /** Order amounts in the user's stores (IncomeHandlers.sales): today, its change against yesterday in percent, yesterday, this month. */
    static Object achievement(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> mine = IncomeHandlers.sales(req.data, user);
        BigDecimal today = sumOn(mine, "orderAmount", 0);
        JSONObject data = new JSONObject(true);
        data.put("todayAchievement", today.toPlainString());
        data.put("toDayAchRingRatio", ratio(today, sumOn(mine, "orderAmount", -1)));
        data.put("yesterdayAchievement", sumOn(mine, "orderAmount", -1).toPlainString());
        data.put("thisMonthAchievement", IncomeHandlers.monthSum(mine, "orderAmount", 0).toPlainString());
        return ok("操作成功", data);
    }

    /** The user's income (IncomeHandlers.income): today, its change against yesterday in percent; all time, this month and obj.monthProportion. */
    static Object profit(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> mine = IncomeHandlers.income(req.data, user);
        BigDecimal today = sumOn(mine, "money", 0);
        JSONObject data = new JSONObject(true);
        data.put("toDayProfitMoney", today.toPlainString());
        data.put("skyLinkRatio", ratio(today, sumOn(mine, "money", -1)));
        JSONObject reply = ok("操作成功", data);
        reply.put("obj", IncomeHandlers.profitTotals(data, mine));
        return reply;
    }

    /** Sum of field over records whose createTime falls on today plus dayOffset. */
    private static BigDecimal sumOn(List<JSONObject> records, String field, int dayOffset) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + dayOffset * 86400000L));
        BigDecimal sum = new BigDecimal("0.00");
        for (JSONObject r : records) {
            String time = r.getString("createTime");
            if (time != null && time.startsWith(day) && r.getString(field) != null) sum = sum.add(new BigDecimal(r.getString(field)));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    static String ratio(BigDecimal today, BigDecimal yesterday) {
        if (yesterday.signum() == 0) return "0.0";
        return today.subtract(yesterday).multiply(new BigDecimal(100)).divide(yesterday, 1, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- paging ----

    /**
     * page/rows (default 1/10) of rows. dataIsList: data = the page's rows (StorePageResultList);
     * otherwise data = {rows, total, page, totalPage} (WareListData, StoreDataResult).
     */
    static JSONObject page(ShopServer.Request req, List<JSONObject> rows, boolean dataIsList) {
        int page = Math.max(req.num("page", 1), 1);
        int size = Math.max(req.num("rows", 10), 1);
        int from = Math.min((page - 1) * size, rows.size());
        List<JSONObject> part = new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
        int totalPage = (rows.size() + size - 1) / size;
        JSONObject data = new JSONObject(true);
        data.put("rows", part);
        data.put("total", rows.size());
        data.put("page", page);
        data.put("totalPage", totalPage);
        JSONObject reply = ok("操作成功", dataIsList ? part : data);
        reply.put("total", rows.size());
        reply.put("totalPage", totalPage);
        return reply;
    }
}
