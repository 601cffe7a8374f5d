// Stand-in shop server, agent orders, shipping, stock, stock-out slips, becoming an agent.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * A salesman's side: the orders of the stores he serves (rows as AfterSaleHandlers.row gives them, each line with
 * his stock), shipping them, his stock per SKU (table sellerStocks {userId, skuId, localInventory,
 * originInventory}), his stock-out slips (table orderStockouts, status 1 to handle / 2 handled) and agent
 * applications (table agentApplications; the levels are RegisterHandlers' levelList).
 */
final class AgentHandlers {

    private AgentHandlers() {
    }

    static void register(ShopServer s) {
        s.on("order/siteOrderList.json", AgentHandlers::orders);                              // siteOrderList
        s.on("web/asset/order/getAdderssInfoAndEmsInfo", AgentHandlers::buyer);               // getAdderssInfoAndEmsInfo
        s.on("web/asset/order/sellerDeliver", AgentHandlers::deliver);                        // sellerDeliver
        s.on("web/asset/seller/ware/getSellerWareStockInfo", AgentHandlers::stock);           // getSellerWareStockInfo
        s.on("web/asset/orderStockout/orderStockoutList", AgentHandlers::slips);              // orderStockoutList
        s.on("web/asset/orderStockout/getOrderStockoutDatils", AgentHandlers::slip);          // getOrderStockoutDatils
        s.on("web/asset/orderStockout/addOrderStockout", req -> handle(req, 2, "已确认"));     // addOrderStockout
        s.on("web/asset/orderStockout/returnOrderStockout", req -> handle(req, 1, "已撤回"));  // returnOrderStockout
        s.on("web/asset/personal/sellerAudit", AgentHandlers::apply);                         // sellerAudit
    }

    private static List<String> sites(ShopServer.Request req, JSONObject user) {
        List<String> out = new ArrayList<>();
        for (JSONObject s : req.data.storesOf(user)) out.add(s.getString("id"));
        return out;
    }

    /** The user's stock record of a SKU, or an empty one (not kept) when he has none. */
    private static JSONObject stockOf(ShopData data, JSONObject user, String skuId) {
        for (JSONObject s : data.list("sellerStocks")) {
            if (s.getString("userId").equals(user.getString("userId")) && s.getString("skuId").equals(skuId)) return s;
        }
        JSONObject s = new JSONObject(true);
        s.put("userId", user.getString("userId"));
        s.put("skuId", skuId);
        s.put("localInventory", 0);
        s.put("originInventory", 0);
        return s;
    }

    // ---- agent orders ----

    /** orderStatus 1 all, 2 unpaid, 3 to ship, 4 shipped, 7 in after-sales; shopName, itemName or orderNo; page/rows. */
    static Object orders(ShopServer.Request req) {
        JSONObject user = req.user();
        List<String> sites = sites(req, user);
        int tab = req.num("orderStatus", 1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : AfterSaleHandlers.newestFirst(req.data.orders)) {
            if (!sites.contains(o.getString("siteId"))) continue;
            boolean service = AfterSaleHandlers.service(req.data, o) != null || AfterSaleHandlers.openReturn(req.data, o.getString("orderId")) != null;
            int status = o.getIntValue("orderStatus");
            if (tab == 7 ? !service : tab >= 2 && tab <= 4 && status != tab - 1) continue;
            JSONObject r = AfterSaleHandlers.row(req.data, o);
            if (!r.getString("shopName").contains(req.str("shopName")) || !r.getString("orderNo").contains(req.str("orderNo"))) continue;
            boolean item = false;
            JSONArray items = r.getJSONArray("list");
            for (int i = 0; i < items.size(); i++) {
                JSONObject b = items.getJSONObject(i);
                JSONObject stock = stockOf(req.data, user, b.getString("sellerWareId"));
                b.put("localInventory", stock.getString("localInventory"));
                b.put("originInventory", stock.getString("originInventory"));
                item |= b.getString("name").contains(req.str("itemName"));
            }
            if (item) rows.add(r);
        }
        return ShopHandlers.page(req, rows, false);
    }

    /** The buyer's store as AgentSendListBean.buyUser. */
    static Object buyer(ShopServer.Request req) {
        JSONObject o = AfterSaleHandlers.order(req, req.user());
        JSONObject store = o == null ? null : req.data.store(o.getString("siteId"));
        if (store == null) return fail("20001", "订单不存在");
        JSONObject buyUser = new JSONObject(true);
        buyUser.put("name", store.getString("linkmen"));
        buyUser.put("phone", store.getString("tel"));
        for (String k : new String[]{"province", "city", "area", "address"}) buyUser.put(k, store.getString(k));
        JSONObject reply = ok("操作成功", buyUser);
        reply.put("buyUser", buyUser);
        return reply;
    }

    /**
     * deliverType 0 by courier (emsNo, emsName, emsCom; from local stock), 1 one-key (the platform ships), 2 from
     * cloud stock. The order becomes shipped with its tracking.
     */
    static Object deliver(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = AfterSaleHandlers.order(req, user);
        if (o == null || !sites(req, user).contains(o.getString("siteId"))) return fail("20001", "订单不存在");
        if (o.getIntValue("orderStatus") != 2) return fail("20002", "该订单不是待发货订单");
        int type = req.num("deliverType", -1);
        if (type == 0 && (req.str("emsNo").isEmpty() || req.str("emsCom").isEmpty())) return fail("20003", "请填写快递单号");
        if (type < 0 || type > 2) return fail("20004", "发货方式错误");
        String field = type == 0 ? "localInventory" : "originInventory";
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; type != 1 && i < lines.size(); i++) {
            if (stockOf(req.data, user, lines.getJSONObject(i).getString("skuId")).getIntValue(field) < lines.getJSONObject(i).getIntValue("qty")) {
                return fail("20005", "库存不足");
            }
        }
        for (int i = 0; type != 1 && i < lines.size(); i++) {
            JSONObject stock = stockOf(req.data, user, lines.getJSONObject(i).getString("skuId"));
            stock.put(field, stock.getIntValue(field) - lines.getJSONObject(i).getIntValue("qty"));
        }
        JSONObject express = new JSONObject(true);
        express.put("expressName", type == 0 ? req.str("emsName") : type == 1 ? "平台代发" : "云仓配送");
        express.put("expressCode", type == 0 ? req.str("emsCom") : "");
        express.put("expressNo", type == 0 ? req.str("emsNo") : o.getString("orderNo"));
        JSONArray steps = new JSONArray();
        JSONObject step = new JSONObject(true);
        step.put("time", ShopData.now());
        step.put("context", type == 0 ? "卖家已发货，快件已交" + req.str("emsName") : "订单已由" + express.getString("expressName") + "发出");
        steps.add(step);
        express.put("steps", steps);
        o.put("express", express);
        o.put("orderStatus", 3);
        o.put("shipTime", ShopData.now());
        ProfileHandlers.message(req.data, req.data.userById(o.getString("userId")).getString("phone"), 1, "订单已发货",
                "您的订单" + o.getString("orderNo") + "已发货，请注意查收。", null, o.getString("orderNo"));
        return ok("发货成功", null);
    }

    // ---- stock ----

    static Object stock(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : req.data.list("sellerStocks")) {
            JSONObject g = req.data.goodsOfSku(s.getIntValue("skuId"));
            if (g == null || !user.getString("userId").equals(s.getString("userId"))) continue;
            JSONObject r = new JSONObject(true);
            r.put("skuId", s.getString("skuId"));
            r.put("miniPic", g.getString("goodsImg"));
            r.put("sellerWareName", g.getString("goodsName"));
            r.put("sellerWareTasteName", ShopData.sku(g, s.getIntValue("skuId")).getString("skuName"));
            r.put("localInventory", s.getString("localInventory"));
            r.put("originInventory", s.getString("originInventory"));
            rows.add(r);
        }
        JSONObject reply = ShopHandlers.page(req, rows, true);
        reply.put("sellerWareStockInfoList", reply.get("data"));
        return reply;
    }

    // ---- stock-out slips ----

    /** A slip with its store and wares as OrderStockout reads it (amounts in cents). */
    private static JSONObject slipRow(ShopData data, JSONObject slip) {
        JSONObject r = slip.clone();
        JSONObject o = ShopData.find(data.orders, "orderId", slip.getString("orderId"));
        JSONObject store = o == null ? null : data.store(o.getString("siteId"));
        JSONObject salesman = data.userById(slip.getString("salesManId"));
        r.put("orderNo", o == null ? "" : o.getString("orderNo"));
        for (String k : new String[]{"dpName", "tel", "province", "city", "area", "address"}) r.put(k, store == null ? "" : store.getString(k));
        r.put("salesName", salesman == null ? "" : salesman.getString("name"));
        r.put("salesManName", r.getString("salesName"));
        r.put("phone", salesman == null ? "" : salesman.getString("phone"));
        r.put("salesPic", salesman == null ? "" : salesman.getString("headpic"));
        List<JSONObject> wares = new ArrayList<>();
        int num = 0;
        long cents = 0;
        JSONArray in = slip.getJSONArray("wares");
        for (int i = 0; i < in.size(); i++) {
            int skuId = in.getJSONObject(i).getIntValue("skuId");
            JSONObject g = data.goodsOfSku(skuId);
            JSONObject w = new JSONObject(true);
            w.put("id", i + 1);
            w.put("stockoutId", slip.getIntValue("id"));
            w.put("sellerWareId", skuId);
            w.put("sellerWareName", g == null ? "" : g.getString("goodsName"));
            w.put("specification", g == null ? "" : ShopData.sku(g, skuId).getString("skuName"));
            w.put("sellerWareUnit", g == null ? "" : g.getString("unitName"));
            w.put("pic", g == null ? "" : g.getString("goodsImg"));
            w.put("sellerWarePrice", in.getJSONObject(i).getDoubleValue("price"));
            w.put("stockoutNum", in.getJSONObject(i).getIntValue("num"));
            wares.add(w);
            num += w.getIntValue("stockoutNum");
            cents += Math.round(w.getDoubleValue("sellerWarePrice") * 100) * w.getIntValue("stockoutNum");
        }
        r.remove("wares");
        r.put("wareList", wares);
        r.put("stockoutNumAll", num);
        r.put("stockoutMoneyAll", String.valueOf(cents));
        r.put("stockoutAfterPrice", String.valueOf(cents));
        for (String k : new String[]{"couponPrice", "fullPrice", "oneBuyPrice", "flashSpecialsPrice", "specialPrice"}) r.put(k, "0");
        return r;
    }

    /** The user's slips of a status (1 to handle, 2 handled): obj = the page's rows. */
    static Object slips(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject slip : req.data.list("orderStockouts")) {
            if (user.getString("userId").equals(slip.getString("salesManId")) && slip.getIntValue("status") == req.num("status", 1)) {
                rows.add(slipRow(req.data, slip));
            }
        }
        JSONObject reply = ShopHandlers.page(req, rows, true);
        reply.put("obj", reply.get("data"));
        return reply;
    }

    private static JSONObject mySlip(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject slip = ShopData.find(req.data.list("orderStockouts"), "id", req.str("orderStockoutId"));
        return slip != null && user.getString("userId").equals(slip.getString("salesManId")) ? slip : null;
    }

    static Object slip(ShopServer.Request req) {
        JSONObject slip = mySlip(req);
        if (slip == null) return fail("20001", "缺货单不存在");
        List<JSONObject> one = new ArrayList<>();
        one.add(slipRow(req.data, slip));
        JSONObject reply = ok("操作成功", one.get(0));
        reply.put("obj", one);
        return reply;
    }

    /** Confirms (handlingResult 2, a new order for the missing goods) or withdraws (1, returned) a slip to handle. */
    static Object handle(ShopServer.Request req, int result, String message) {
        JSONObject slip = mySlip(req);
        if (slip == null) return fail("20001", "缺货单不存在");
        if (slip.getIntValue("status") != 1) return fail("20002", "缺货单已处理");
        slip.put("status", 2);
        slip.put("handlingResult", result);
        slip.put("handlingTime", ShopData.now());
        slip.put("handlingRemarks", req.str("buyerRemark"));
        return ok(message, null);
    }

    // ---- becoming an agent ----

    /** An application: phone, level, region and address; sellerName optional; one waiting application per user. */
    static Object apply(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!req.str("phone").matches("1\\d{10}")) return fail("20001", "请填写正确的手机号码");
        if (ShopData.find(req.data.list("levels"), "id", req.str("level")) == null) return fail("20002", "请选择代理级别");
        if (req.str("province").isEmpty() || req.str("address").isEmpty()) return fail("20003", "请填写地址");
        for (JSONObject a : req.data.list("agentApplications")) {
            if (a.getString("userId").equals(user.getString("userId")) && "0".equals(a.getString("auditStatus"))) return fail("20004", "申请审核中");
        }
        JSONObject a = new JSONObject(true);
        a.put("id", req.data.newId());
        a.put("userId", user.getString("userId"));
        for (String k : new String[]{"type", "phone", "sellerName", "level", "province", "city", "area", "address"}) a.put(k, req.str(k));
        a.put("auditStatus", "0");
        a.put("createTime", ShopData.now());
        req.data.list("agentApplications").add(a);
        return ok("申请已提交，请等待审核", null);
    }
}
