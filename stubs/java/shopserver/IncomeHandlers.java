// Stand-in shop server, income: a salesman's profit, achievement, team and rebates, all computed from the orders.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.ok;

/**
 * An order counts once paid and not cancelled (orderStatus 2 to 5); it is rebated (已返利) when
 * finished (5). Team: table teamLinks {userId, inviterId, createTime}; a user's members at depth 1
 * are those he invited, at depth 2 and 3 theirs. Rates: table rebateRates by userLevel {type (the
 * screens' label of depth 1), selfRate, rates [depth 1, 2, 3], recommendRate}.
 * A user earns: selfRate on the goods of counted orders in the stores he looks after (销售佣金);
 * rates[d - 1] on the goods his members at depth d buy (团队分成, the rebates); recommendRate on the
 * first counted order a direct member buys or sells (首次奖励, 一次性推荐奖励). Achievement is the
 * order amount of the counted orders in his stores. Periods (queryDateType, achievementType,
 * dataType): 1 today, 3 this week (Monday to Sunday), 4 this month, 5 last month, 6 custom start
 * and end; any other all time.
 */
final class IncomeHandlers {

    private IncomeHandlers() {
    }

    static void register(ShopServer s) {
        s.on("myProfitWeb/center/getShopProfitList", IncomeHandlers::storeProfits);              // queryStoreProfitList
        s.on("myProfitWeb/center/getShopProfitListOfTheSalesMan", IncomeHandlers::orderProfits); // getSalesmanStoreProfitList
        s.on("myProfitWeb/center/getOrderCommodityRebateList", IncomeHandlers::wareProfits);     // getOrderCommodityRebateList
        s.on("crm/site/getAchievementShopList.json", IncomeHandlers::storeSales);                // queryDateStoreAchieList
        s.on("crm/site/getAchievementOrderList.json", IncomeHandlers::orderSales);               // getOrderOrRrtunCommodityList
        s.on("crm/site/getShopOrderList.json", IncomeHandlers::shopOrders);                      // getShopDateByOrderInfoList
        s.on("web/asset/seller/team/getTeamList", IncomeHandlers::team);                         // getTeamList
        s.on("web/asset/rateCommission/queryRateCommissions", IncomeHandlers::rebates);          // queryRateCommissions
        s.on("web/asset/rateCommission/queryRateCommissionsByMonth", IncomeHandlers::month);     // queryRateCommissionsByMonth
    }

    // ---- the rules ----

    static boolean counts(JSONObject order) {
        int status = order.getIntValue("orderStatus");
        return status >= 2 && status <= 5;
    }

    /** Counted orders in the user's stores (an owner's own, the ones a salesman looks after). */
    static List<JSONObject> sales(ShopData data, JSONObject user) {
        List<JSONObject> stores = data.storesOf(user);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : data.orders) {
            if (counts(o) && stores.contains(data.store(o.getString("siteId")))) out.add(o);
        }
        return out;
    }

    /** Members at exactly the depth (1 direct) below the user. */
    static List<JSONObject> members(ShopData data, JSONObject user, int depth) {
        List<JSONObject> level = new ArrayList<>();
        level.add(user);
        for (int d = 0; d < depth; d++) {
            List<JSONObject> next = new ArrayList<>();
            for (JSONObject link : data.list("teamLinks")) {
                for (JSONObject u : level) {
                    if (u.getString("userId").equals(link.getString("inviterId"))) next.add(data.userById(link.getString("userId")));
                }
            }
            level = next;
        }
        return level;
    }

    /** Depth (1 to 3) of member below user, 0 when not in his team. */
    static int depth(ShopData data, JSONObject user, JSONObject member) {
        for (int d = 1; d <= 3; d++) {
            if (members(data, user, d).contains(member)) return d;
        }
        return 0;
    }

    private static BigDecimal rate(ShopData data, JSONObject user, String key, int index) {
        JSONObject r = ShopData.find(data.list("rebateRates"), "level", user.getString("userLevel"));
        if (r == null) return BigDecimal.ZERO;
        Object v = index < 0 ? r.get(key) : r.getJSONArray(key).get(index);
        return new BigDecimal(v.toString());
    }

    private static BigDecimal of(BigDecimal amount, BigDecimal rate) {
        return amount.multiply(rate).setScale(2, RoundingMode.HALF_UP);
    }

    /** The first counted order each direct member of the user bought or sold, with the member. */
    private static Map<JSONObject, JSONObject> firstOrders(ShopData data, JSONObject user) {
        Map<JSONObject, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject m : members(data, user, 1)) {
            JSONObject first = null;
            List<JSONObject> sold = sales(data, m);
            for (JSONObject o : data.orders) {
                boolean his = counts(o) && (m.getString("userId").equals(o.getString("userId")) || sold.contains(o));
                if (his && (first == null || o.getString("createTime").compareTo(first.getString("createTime")) < 0)) first = o;
            }
            if (first != null) out.put(first, m);
        }
        return out;
    }

    /**
     * What the user earns per order: {order, self, team, first, money, createTime}, newest first.
     * Read by myProfitAmountMoney too (ShopHandlers.profit).
     */
    static List<JSONObject> income(ShopData data, JSONObject user) {
        List<JSONObject> sold = sales(data, user);
        Map<JSONObject, JSONObject> firsts = firstOrders(data, user);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : data.orders) {
            if (!counts(o)) continue;
            BigDecimal goods = new BigDecimal(o.getString("goodsAmount"));
            BigDecimal self = sold.contains(o) ? of(goods, rate(data, user, "selfRate", -1)) : new BigDecimal("0.00");
            int d = depth(data, user, data.userById(o.getString("userId")));
            BigDecimal team = d > 0 ? of(goods, rate(data, user, "rates", d - 1)) : new BigDecimal("0.00");
            BigDecimal first = firsts.containsKey(o) ? of(goods, rate(data, user, "recommendRate", -1)) : new BigDecimal("0.00");
            BigDecimal money = self.add(team).add(first);
            if (money.signum() == 0) continue;
            JSONObject e = new JSONObject(true);
            e.put("order", o);
            e.put("self", self);
            e.put("team", team);
            e.put("first", first);
            e.put("member", firsts.containsKey(o) ? firsts.get(o).getString("name") : "");
            e.put("money", money.toPlainString());
            e.put("createTime", o.getString("createTime"));
            out.add(e);
        }
        out.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return out;
    }

    /** "yyyy-MM-dd HH:mm:ss" bounds [from, to] of a period; null for all time. */
    static String[] period(String type, String start, String end) {
        Calendar c = Calendar.getInstance();
        String today = ShopData.day(0);
        switch (type) {
            case "1":
                return new String[]{today + " 00:00:00", today + " 23:59:59"};
            case "3":
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) c.add(Calendar.DATE, -1);
                c.add(Calendar.DATE, Calendar.MONDAY - c.get(Calendar.DAY_OF_WEEK));
                String monday = String.format("%tF", c);
                c.add(Calendar.DATE, 6);
                return new String[]{monday + " 00:00:00", String.format("%tF", c) + " 23:59:59"};
            case "4":
                return new String[]{today.substring(0, 8) + "01 00:00:00", today.substring(0, 8) + "31 23:59:59"};
            case "5":
                c.add(Calendar.MONTH, -1);
                String month = String.format("%tY-%<tm", c);
                return new String[]{month + "-01 00:00:00", month + "-31 23:59:59"};
            case "6":
                return new String[]{start, end};
            default:
                return null;
        }
    }

    static boolean in(String[] period, JSONObject record) {
        String t = record.getString("createTime");
        return period == null || t.compareTo(period[0]) >= 0 && t.compareTo(period[1]) <= 0;
    }

    private static String[] period(ShopServer.Request req, String typeKey) {
        return period(req.str(typeKey), req.str("customStartDate"), req.str("customEndDate"));
    }

    private static BigDecimal sum(List<JSONObject> records, String field) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JSONObject r : records) sum = sum.add(new BigDecimal(r.getString(field)));
        return sum;
    }

    /** Sum of field over the records of this month (offset 0) or last month (-1). */
    static BigDecimal monthSum(List<JSONObject> records, String field, int offset) {
        List<JSONObject> in = new ArrayList<>();
        String[] p = period(offset == 0 ? "4" : "5", null, null);
        for (JSONObject r : records) {
            if (in(p, r)) in.add(r);
        }
        return sum(in, field);
    }

    /** Adds historyProfitMoney and monthProfitMoney to myProfitAmountMoney's data; its obj carries monthProportion. */
    static JSONObject profitTotals(JSONObject data, List<JSONObject> income) {
        data.put("historyProfitMoney", sum(income, "money").toPlainString());
        data.put("monthProfitMoney", monthSum(income, "money", 0).toPlainString());
        JSONObject obj = new JSONObject(true);
        obj.put("monthProportion", ShopHandlers.ratio(monthSum(income, "money", 0), monthSum(income, "money", -1)));
        return obj;
    }

    private static JSONObject storeRow(JSONObject store) {
        JSONObject r = new JSONObject(true);
        r.put("id", store.getString("id"));
        r.put("dpId", store.getString("id"));
        r.put("dpName", store.getString("dpName"));
        r.put("province", store.getString("province"));
        r.put("city", store.getString("city"));
        r.put("area", store.getString("area"));
        r.put("address", store.getString("address"));
        return r;
    }

    /** Rows of the list paged by page/rows (default 1/10). */
    private static List<JSONObject> pageOf(ShopServer.Request req, List<JSONObject> rows) {
        int page = Math.max(req.num("page", 1), 1);
        int size = Math.max(req.num("rows", 10), 1);
        int from = Math.min((page - 1) * size, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    // ---- income ----

    /** queryDateType (+ custom dates), dpName: per store {dpId, dpName, address, orderNum, syall}; attributes.addUpProfit. */
    static Object storeProfits(ShopServer.Request req) {
        JSONObject user = req.user();
        String[] period = period(req, "queryDateType");
        Map<String, JSONObject> stores = new LinkedHashMap<>();
        BigDecimal total = new BigDecimal("0.00");
        for (JSONObject e : income(req.data, user)) {
            JSONObject store = req.data.store(e.getJSONObject("order").getString("siteId"));
            if (!in(period, e) || !store.getString("dpName").contains(req.str("dpName"))) continue;
            JSONObject row = stores.computeIfAbsent(store.getString("id"), k -> storeRow(store));
            row.put("orderNum", row.getIntValue("orderNum") + 1);
            row.put("syall", new BigDecimal(row.getString("syall") == null ? "0" : row.getString("syall")).add(new BigDecimal(e.getString("money"))).toPlainString());
            total = total.add(new BigDecimal(e.getString("money")));
        }
        JSONObject attributes = new JSONObject(true);
        attributes.put("addUpProfit", total.toPlainString());
        JSONObject data = new JSONObject(true);
        data.put("attributes", attributes);
        data.put("list", pageOf(req, new ArrayList<>(stores.values())));
        return ok("操作成功", data);
    }

    /** dpId, queryDateType (+ custom dates): the store's orders with what each earned. */
    static Object orderProfits(ShopServer.Request req) {
        JSONObject user = req.user();
        String[] period = period(req, "queryDateType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : income(req.data, user)) {
            JSONObject o = e.getJSONObject("order");
            if (!in(period, e) || !o.getString("siteId").equals(req.str("dpId"))) continue;
            JSONObject r = new JSONObject(true);
            r.put("orderId", o.getString("orderId"));
            r.put("orderNo", o.getString("orderNo"));
            r.put("createTime", o.getString("createTime"));
            r.put("subsidy", e.getBigDecimal("first").toPlainString());
            r.put("award", "0.00");
            r.put("rebateMoneySelfSaleing", e.getBigDecimal("self").toPlainString());
            r.put("rebateMoneyCommission", e.getBigDecimal("team").toPlainString());
            r.put("syall", e.getString("money"));
            rows.add(r);
        }
        return ShopHandlers.page(req, rows, true);
    }

    /** orderId: the order's wares with the user's share of each. */
    static Object wareProfits(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : income(req.data, user)) {
            JSONObject o = e.getJSONObject("order");
            if (!o.getString("orderId").equals(req.str("orderId"))) continue;
            BigDecimal goods = new BigDecimal(o.getString("goodsAmount"));
            JSONArray lines = o.getJSONArray("lines");
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                BigDecimal amount = new BigDecimal(line.getString("price")).multiply(new BigDecimal(line.getIntValue("qty")));
                JSONObject r = new JSONObject(true);
                r.put("commodityName", wareName(req.data, line));
                r.put("commodityNum", line.getString("qty"));
                r.put("commodityPrice", line.getString("price"));
                r.put("rebateMoney", new BigDecimal(e.getString("money")).multiply(amount).divide(goods, 2, RoundingMode.HALF_UP).toPlainString());
                rows.add(r);
            }
        }
        return ShopHandlers.page(req, rows, true);
    }

    private static String wareName(ShopData data, JSONObject line) {
        JSONObject g = data.goodsOfSku(line.getIntValue("skuId"));
        return g == null ? "" : g.getString("goodsName") + " " + ShopData.sku(g, line.getIntValue("skuId")).getString("skuName");
    }

    // ---- achievement ----

    /** achievementType (+ custom dates), dpName: per store {id, dpName, address, orderNum, totalMoney}; totalMoney. */
    static Object storeSales(ShopServer.Request req) {
        JSONObject user = req.user();
        String[] period = period(req, "achievementType");
        Map<String, JSONObject> stores = new LinkedHashMap<>();
        BigDecimal total = new BigDecimal("0.00");
        for (JSONObject o : sales(req.data, user)) {
            JSONObject store = req.data.store(o.getString("siteId"));
            if (!in(period, o) || !store.getString("dpName").contains(req.str("dpName"))) continue;
            JSONObject row = stores.computeIfAbsent(store.getString("id"), k -> storeRow(store));
            row.put("orderType", "1");
            row.put("orderNum", row.getIntValue("orderNum") + 1);
            row.put("totalMoney", new BigDecimal(row.getString("totalMoney") == null ? "0" : row.getString("totalMoney")).add(new BigDecimal(o.getString("orderAmount"))).toPlainString());
            total = total.add(new BigDecimal(o.getString("orderAmount")));
        }
        JSONObject data = new JSONObject(true);
        data.put("totalMoney", total.toPlainString());
        data.put("shopAchievements", pageOf(req, new ArrayList<>(stores.values())));
        return ok("操作成功", data);
    }

    /** dpId, achievementType (+ custom dates): the store's counted orders {orderNo, total, orderTime in ms}. */
    static Object orderSales(ShopServer.Request req) {
        JSONObject user = req.user();
        String[] period = period(req, "achievementType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : sales(req.data, user)) {
            if (in(period, o) && o.getString("siteId").equals(req.str("dpId"))) rows.add(saleRow(req.data, o));
        }
        return ShopHandlers.page(req, rows, true);
    }

    /** shopId, orderType 1 (orders), dataType (+ startDate, endDate): the store's counted orders with their wares. */
    static Object shopOrders(ShopServer.Request req) {
        JSONObject user = req.user();
        String[] period = period(req.str("dataType"), req.str("startDate"), req.str("endDate"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : sales(req.data, user)) {
            if (in(period, o) && o.getString("siteId").equals(req.str("shopId"))) rows.add(saleRow(req.data, o));
        }
        return ShopHandlers.page(req, rows, true);
    }

    private static JSONObject saleRow(ShopData data, JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.put("orderNo", o.getString("orderNo"));
        r.put("total", o.getString("orderAmount"));
        r.put("createTime", o.getString("createTime"));
        r.put("orderTime", String.valueOf(WalletHandlers.millis(o.getString("createTime"))));
        JSONArray details = new JSONArray();
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject w = new JSONObject(true);
            w.put("sellerWareName", wareName(data, line));
            w.put("num", line.getString("qty"));
            w.put("price", line.getString("price"));
            details.add(w);
        }
        r.put("details", details);
        return r;
    }

    // ---- team ----

    /** type 1 direct members, 2 their members: {realName, nickname, level, createTime (joined), userPhone, pic}. */
    static Object team(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : members(req.data, user, req.num("type", 1) == 2 ? 2 : 1)) {
            JSONObject r = new JSONObject(true);
            r.put("userId", m.getString("userId"));
            r.put("realName", m.getString("realName"));
            r.put("nickname", m.getString("nickname"));
            r.put("level", m.getString("userLevelStr"));
            r.put("createTime", ShopData.find(req.data.list("teamLinks"), "userId", m.getString("userId")).getString("createTime"));
            r.put("userPhone", m.getString("phone"));
            r.put("pic", m.getString("headpic"));
            rows.add(r);
        }
        return ShopHandlers.page(req, rows, true);
    }

    // ---- rebates ----

    /** Rebates the earner gets on his members' purchases: one per ware {type, userName, wareName, money, createTime, order}. */
    static List<JSONObject> rebateRows(ShopData data, JSONObject earner) {
        JSONObject rates = ShopData.find(data.list("rebateRates"), "level", earner.getString("userLevel"));
        List<JSONObject> out = new ArrayList<>();
        if (rates == null) return out;
        for (JSONObject o : data.orders) {
            JSONObject buyer = data.userById(o.getString("userId"));
            int d = counts(o) ? depth(data, earner, buyer) : 0;
            if (d == 0) continue;
            JSONArray lines = o.getJSONArray("lines");
            for (int i = 0; i < lines.size(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject r = new JSONObject(true);
                r.put("type", rates.getIntValue("type") + d - 1);
                r.put("userName", buyer.getString("name"));
                r.put("wareName", wareName(data, line));
                r.put("money", of(new BigDecimal(line.getString("price")).multiply(new BigDecimal(line.getIntValue("qty"))), rate(data, earner, "rates", d - 1)).toPlainString());
                r.put("createTime", o.getString("createTime"));
                r.put("order", o);
                out.add(r);
            }
        }
        out.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return out;
    }

    /**
     * type 1: the user's own rebates, 2: those of his team (depth 1 to 3); isStatistics 1 rebated
     * (order finished), 0 not yet. category (1 same-level screen, 2 the other) picks no records.
     */
    static Object rebates(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> earners = new ArrayList<>();
        if (req.num("type", 1) == 2) {
            for (int d = 1; d <= 3; d++) earners.addAll(members(req.data, user, d));
        } else {
            earners.add(user);
        }
        boolean rebated = req.num("isStatistics", 1) == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject earner : earners) {
            for (JSONObject r : rebateRows(req.data, earner)) {
                if ((r.getJSONObject("order").getIntValue("orderStatus") == 5) == rebated) {
                    r.remove("order");
                    rows.add(r);
                }
            }
        }
        JSONObject reply = ShopHandlers.page(req, rows, true);
        reply.put("rows", reply.get("data"));
        return reply;
    }

    /**
     * year, month (current when absent, "3" or "03"), type 1: the team's purchases that month
     * {orderNo, total, createTime}; 2: the user's rebates that month per order {memo, recordStatus 2,
     * val}. totalAmount and totalCommission are that month's; income all the user's rebates.
     */
    static Object month(ShopServer.Request req) {
        JSONObject user = req.user();
        Calendar c = Calendar.getInstance();
        int year = req.num("year", c.get(Calendar.YEAR));
        int month = req.num("month", c.get(Calendar.MONTH) + 1);
        String prefix = String.format("%04d-%02d", year, month);
        List<JSONObject> purchases = new ArrayList<>();
        BigDecimal amount = new BigDecimal("0.00");
        for (JSONObject o : req.data.orders) {
            JSONObject buyer = req.data.userById(o.getString("userId"));
            if (counts(o) && o.getString("createTime").startsWith(prefix) && (buyer == user || depth(req.data, user, buyer) > 0)) {
                JSONObject r = new JSONObject(true);
                r.put("orderNo", o.getString("orderNo"));
                r.put("total", o.getString("orderAmount"));
                r.put("createTime", o.getString("createTime"));
                purchases.add(r);
                amount = amount.add(new BigDecimal(o.getString("orderAmount")));
            }
        }
        Map<String, JSONObject> perOrder = new LinkedHashMap<>();
        BigDecimal all = new BigDecimal("0.00");
        BigDecimal inMonth = new BigDecimal("0.00");
        for (JSONObject r : rebateRows(req.data, user)) {
            BigDecimal money = new BigDecimal(r.getString("money"));
            all = all.add(money);
            if (!r.getString("createTime").startsWith(prefix)) continue;
            inMonth = inMonth.add(money);
            JSONObject o = r.getJSONObject("order");
            JSONObject row = perOrder.computeIfAbsent(o.getString("orderNo"), k -> {
                JSONObject n = new JSONObject(true);
                n.put("orderNo", k);
                n.put("memo", r.getString("userName") + "进货返利(" + k + ")");
                n.put("recordStatus", 2);
                n.put("val", "0.00");
                n.put("createTime", r.getString("createTime"));
                return n;
            });
            row.put("val", new BigDecimal(row.getString("val")).add(money).toPlainString());
        }
        purchases.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        List<JSONObject> rows = req.num("type", 1) == 2 ? new ArrayList<>(perOrder.values()) : purchases;
        JSONObject reply = ShopHandlers.page(req, rows, true);
        reply.put("rows", reply.get("data"));
        reply.put("year", year);
        reply.put("month", month);
        reply.put("totalAmount", amount.toPlainString());
        reply.put("totalCommission", inMonth.toPlainString());
        reply.put("income", all.toPlainString());
        return reply;
    }

    /** getWalletDetail type 7: the one-time rewards on direct members' first orders, as WalletBean rows. */
    static List<JSONObject> recommendRows(ShopData data, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : income(data, user)) {
            if (e.getBigDecimal("first").signum() == 0) continue;
            JSONObject o = e.getJSONObject("order");
            JSONObject w = new JSONObject(true);
            w.put("type", 7);
            w.put("tradeStatus", 2);
            w.put("atchInfo", "推荐" + e.getString("member") + "奖励(首单" + o.getString("orderNo") + ")");
            w.put("memo", w.getString("atchInfo"));
            w.put("money", e.getBigDecimal("first").toPlainString());
            w.put("val", e.getBigDecimal("first").toPlainString());
            w.put("orderNo", o.getString("orderNo"));
            w.put("createTime", o.getString("createTime"));
            w.put("tradeTime", String.valueOf(WalletHandlers.millis(o.getString("createTime"))));
            rows.add(w);
        }
        return rows;
    }
}
