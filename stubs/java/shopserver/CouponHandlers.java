// Stand-in shop server, coupons, flash sale and group buy.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Coupons are table "coupons" {couponId, name, amount, minAmount, goodsIds, beginTime, endTime, code, remark}; a
 * claimed one is a record of "userCoupons" {id, couponId, userId, used, orderNo}. Readers: getCouponsList ->
 * ObjResult (data = RedBean list, currentState 1 claimable, 2 held, 3 ended); getUserCoupons -> ObjResultData
 * (data.rows, status 1 usable, 2 used, 3 expired); claims and redeeming -> code/message and success/msg.
 * A flash sale or group buy is a record of "activityWares" {activityId, skuId, title, favContent, derateAmount (off
 * the SKU's price), stock and sold (the activity's own stock), maxBuyCount, beginTime, endTime}; open groups are
 * "groups" {groupNo, activityId, size, members [{userId, nickname, num}]}. Its page reads GetWareDetail at the top
 * level (state, goods, favourableActivity with times in ms from now, tasteList, groupAndUserInfo); the check reads
 * CheckOrder rows and sums; a placed order is a record of "orders" (unpaid), answered with orderNo and priceSum.
 */
final class CouponHandlers {

    private CouponHandlers() {
    }

    static void register(ShopServer s) {
        s.on("couponWeb/center/getCouponList", CouponHandlers::center);            // getCouponsList
        s.on("couponWeb/center/receiveCoupon", CouponHandlers::receive);           // receiveWareCoupon, addUserCouponStr
        s.on("coupon/receiveCoupon.json", CouponHandlers::receiveAll);             // onekeyReceiveCoupon
        s.on("coupon/getCouponList.json", CouponHandlers::mine);                   // getUserCoupons
        s.on("couponWeb/center/exchangeUserCoupon", CouponHandlers::exchange);     // exchangeUserCoupon
        s.on("web/asset/seller/ware/getSnapUpSellerWare", CouponHandlers::activityWare); // getSnapUpSellerWare
        s.on("web/asset/seller/ware/getGroupWare", CouponHandlers::activityWare);        // getGroupWare
        s.on("web/asset/order/checkSnapUpOrder", CouponHandlers::check);                  // checkSnapUpOrder
        s.on("web/asset/order/checkGroupOrder", CouponHandlers::check);                   // checkGroupOrder
        s.on("web/asset/order/addSnapUpOrder", CouponHandlers::place);                    // addSnapUpOrder
        s.on("web/asset/order/addGroupOrder", CouponHandlers::place);                     // addGroupOrder
    }

    // ---- coupons ----

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean ended(JSONObject coupon) {
        return millis(coupon.getString("endTime")) < System.currentTimeMillis();
    }

    /** The user's claimed record of the coupon, or null. */
    private static JSONObject held(ShopServer.Request req, JSONObject user, String couponId) {
        for (JSONObject uc : req.data.list("userCoupons")) {
            if (uc.getString("userId").equals(user.getString("userId")) && uc.getString("couponId").equals(couponId)) return uc;
        }
        return null;
    }

    /** A coupon as RedBean reads it. */
    private static JSONObject redBean(JSONObject c) {
        JSONObject r = new JSONObject(true);
        r.put("id", c.getIntValue("couponId"));
        r.put("name", c.getString("name"));
        r.put("price", c.getString("amount"));
        r.put("minPrice", c.getString("minAmount"));
        r.put("strTime", String.valueOf(millis(c.getString("beginTime"))));
        r.put("endTime", String.valueOf(millis(c.getString("endTime"))));
        r.put("remark", c.getString("remark"));
        return r;
    }

    /** type 2, val = goodsId: the coupons valid for that ware; otherwise all coupons; each with the user's state. */
    static Object center(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : req.data.list("coupons")) {
            JSONArray goodsIds = c.getJSONArray("goodsIds");
            if (req.str("type").equals("2") && goodsIds != null && !goodsIds.isEmpty() && !goodsIds.contains(req.str("val"))) continue;
            JSONObject r = redBean(c);
            r.put("currentState", ended(c) ? 3 : held(req, user, c.getString("couponId")) != null ? 2 : 1);
            rows.add(r);
        }
        return ok("操作成功", rows);
    }

    /** Gives the user the coupon; null when done, else the refusal. */
    private static JSONObject claim(ShopServer.Request req, JSONObject user, String couponId) {
        JSONObject c = ShopData.find(req.data.list("coupons"), "couponId", couponId);
        if (c == null) return fail("20001", "优惠券不存在");
        if (ended(c)) return fail("20002", "优惠券已结束");
        if (held(req, user, couponId) != null) return fail("20003", "您已领取过该优惠券");
        JSONObject uc = new JSONObject(true);
        uc.put("id", req.data.newId());
        uc.put("couponId", couponId);
        uc.put("userId", user.getString("userId"));
        uc.put("used", false);
        uc.put("orderNo", "");
        req.data.list("userCoupons").add(uc);
        return null;
    }

    /** couponId (receiveWareCoupon) or id (addUserCouponStr): one coupon. */
    static Object receive(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject refused = claim(req, user, req.str("couponId").isEmpty() ? req.str("id") : req.str("couponId"));
        return refused != null ? refused : ok("领取成功", null);
    }

    /** couponIds: a list, or one id as text (CouponDetailActivity); the ones not yet held are claimed. */
    static Object receiveAll(ShopServer.Request req) {
        JSONObject user = req.user();
        Object ids = req.params.get("couponIds");
        JSONArray list = ids instanceof JSONArray ? (JSONArray) ids : new JSONArray();
        if (!(ids instanceof JSONArray) && !req.str("couponIds").isEmpty()) list.add(req.str("couponIds"));
        JSONObject refused = fail("20004", "暂无优惠券可领取");
        int claimed = 0;
        for (int i = 0; i < list.size(); i++) {
            JSONObject r = claim(req, user, list.getString(i));
            if (r == null) claimed++;
            else refused = r;
        }
        return claimed > 0 ? ok("成功领取" + claimed + "张优惠券", claimed) : refused;
    }

    /** type "1": usable (not used, not expired); "2": used or expired. Paged. */
    static Object mine(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject uc : req.data.list("userCoupons")) {
            JSONObject c = ShopData.find(req.data.list("coupons"), "couponId", uc.getString("couponId"));
            if (c == null || !uc.getString("userId").equals(user.getString("userId"))) continue;
            int status = uc.getBooleanValue("used") ? 2 : ended(c) ? 3 : 1;
            if ((status == 1) != req.str("type").equals("1")) continue;
            JSONObject r = redBean(c);
            r.put("status", status);
            r.put("userCouponId", uc.getString("id"));
            rows.add(r);
        }
        return ShopHandlers.page(req, rows, false);
    }

    /** code: the coupon carrying that redeem code, once per user. */
    static Object exchange(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject c = ShopData.find(req.data.list("coupons"), "code", req.str("code"));
        if (c == null) return fail("20005", "兑换码无效");
        JSONObject refused = claim(req, user, c.getString("couponId"));
        if (refused != null && refused.getString("code").equals("20003")) return fail("20006", "该兑换码已使用");
        return refused != null ? refused : ok("兑换成功", null);
    }

    // ---- flash sale and group buy ----

    /** activityId and the SKU it sells (sellerWareId), or null. */
    private static JSONObject activity(ShopServer.Request req) {
        JSONObject a = ShopData.find(req.data.list("activityWares"), "activityId", req.str("activityId"));
        return a != null && (req.str("sellerWareId").isEmpty() || a.getString("skuId").equals(req.str("sellerWareId"))) ? a : null;
    }

    private static BigDecimal price(JSONObject a, JSONObject sku) {
        return new BigDecimal(sku.getString("discountPrice")).subtract(a.getBigDecimal("derateAmount")).setScale(2, RoundingMode.HALF_UP);
    }

    /** sellerWareId, activityId: the ware at its activity price, its activity stock and (group buy) its open groups. */
    static Object activityWare(ShopServer.Request req) {
        JSONObject a = activity(req);
        if (a == null) return fail("20001", "活动不存在");
        JSONObject g = req.data.goodsOfSku(a.getIntValue("skuId"));
        JSONObject sku = ShopData.sku(g, a.getIntValue("skuId"));
        JSONObject d = ok("操作成功", null);
        JSONObject goods = new JSONObject(true);
        goods.put("id", sku.getIntValue("skuId"));
        goods.put("name", g.getString("goodsName"));
        goods.put("price", sku.getString("discountPrice"));
        goods.put("oldPrice", sku.getString("price"));
        goods.put("fee", "包邮");
        goods.put("params", sku.getString("skuName"));
        goods.put("size", sku.getString("skuName"));
        goods.put("guarantee", "");
        d.put("goods", goods);
        JSONObject fav = new JSONObject(true);
        fav.put("id", a.getIntValue("activityId"));
        fav.put("title", a.getString("title"));
        fav.put("favContent", a.getString("favContent"));
        fav.put("derateAmount", a.getDouble("derateAmount"));
        fav.put("maxBuyCount", a.getIntValue("maxBuyCount"));
        fav.put("startTimeString", String.valueOf(millis(a.getString("beginTime")) - System.currentTimeMillis()));
        fav.put("endTimeString", String.valueOf(millis(a.getString("endTime")) - System.currentTimeMillis()));
        d.put("favourableActivity", fav);
        d.put("totalStock", a.getIntValue("stock"));
        d.put("totalSaleCount", a.getIntValue("sold"));
        d.put("collectCount", "0");
        JSONObject taste = new JSONObject(true);
        taste.put("id", sku.getString("skuId"));
        taste.put("taste", sku.getString("skuName"));
        taste.put("price", price(a, sku).toPlainString());
        taste.put("oldPrice", sku.getString("discountPrice"));
        taste.put("sellerWareId", sku.getString("skuId"));
        taste.put("sellerUserId", g.getString("goodsId"));
        taste.put("virtualQty", a.getIntValue("stock") - a.getIntValue("sold"));
        d.put("tasteList", Collections.singletonList(taste));
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject grp : req.data.list("groups")) {
            if (!grp.getString("activityId").equals(a.getString("activityId"))) continue;
            JSONArray members = grp.getJSONArray("members");
            JSONObject info = new JSONObject(true);
            info.put("activityId", a.getIntValue("activityId"));
            info.put("groupNo", grp.getString("groupNo"));
            info.put("nickName", members.getJSONObject(0).getString("nickname"));
            info.put("num", members.size());
            info.put("diffNum", grp.getIntValue("size") - members.size());
            info.put("groupDiffEndTime", millis(a.getString("endTime")) - System.currentTimeMillis());
            info.put("sellerWareId", sku.getIntValue("skuId"));
            groups.add(info);
        }
        d.put("groupAndUserInfo", groups);
        d.put("couponList", new ArrayList<>());
        return d;
    }

    /** warexx [{list: [{tasteId, num}]}] (check) or [{list: [{WareTasteList: [{tasteId, num}]}]}] (place): the quantity. */
    private static int quantity(ShopServer.Request req) {
        int n = 0;
        JSONArray warexx = JSON.parseArray(req.str("warexx"));
        for (int i = 0; warexx != null && i < warexx.size(); i++) {
            JSONArray list = warexx.getJSONObject(i).getJSONArray("list");
            for (int j = 0; list != null && j < list.size(); j++) {
                JSONObject p = list.getJSONObject(j);
                JSONArray tastes = p.containsKey("WareTasteList") ? p.getJSONArray("WareTasteList") : p.getJSONArray("wareTasteList");
                if (tastes == null) n += p.getIntValue("num");
                for (int k = 0; tastes != null && k < tastes.size(); k++) n += tastes.getJSONObject(k).getIntValue("num");
            }
        }
        return n;
    }

    /**
     * Refuses a quantity that with what the user ordered in the activity before (cancelled orders left out) passes its
     * per-person limit, or past what is left of its stock, or an ended activity; null when fine.
     */
    private static JSONObject refuse(ShopServer.Request req, JSONObject user, JSONObject a, int qty) {
        if (millis(a.getString("endTime")) < System.currentTimeMillis()) return fail("20007", "活动已结束");
        if (qty <= 0) return fail("20008", "请选择购买数量");
        int ordered = 0;
        for (JSONObject o : req.data.orders) {
            if (a.getString("activityId").equals(o.getString("activityId")) && user.getString("userId").equals(o.getString("userId"))
                    && o.getIntValue("orderStatus") != 0) ordered += o.getJSONArray("lines").getJSONObject(0).getIntValue("qty");
        }
        if (ordered + qty > a.getIntValue("maxBuyCount")) return fail("20009", "每人限购" + a.getIntValue("maxBuyCount") + "件");
        if (qty > a.getIntValue("stock") - a.getIntValue("sold")) return fail("20010", "活动库存不足");
        return null;
    }

    /** activityId, warexx: the order's one line at the activity price. */
    static Object check(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject a = activity(req);
        if (a == null) return fail("20001", "活动不存在");
        int qty = quantity(req);
        JSONObject refused = refuse(req, user, a, qty);
        if (refused != null) return refused;
        JSONObject g = req.data.goodsOfSku(a.getIntValue("skuId"));
        JSONObject sku = ShopData.sku(g, a.getIntValue("skuId"));
        JSONObject p = new JSONObject(true);
        p.put("sellerWareId", sku.getString("skuId"));
        p.put("tasteId", sku.getString("skuId"));
        p.put("name", g.getString("goodsName"));
        p.put("taste", sku.getString("skuName"));
        p.put("specification", sku.getString("skuName"));
        p.put("miniPic", g.getString("goodsImg"));
        p.put("num", String.valueOf(qty));
        p.put("price", price(a, sku).toPlainString());
        JSONObject row = new JSONObject(true);
        row.put("sellerUserId", g.getString("goodsId"));
        row.put("sellerName", g.getString("goodsName"));
        row.put("list", Collections.singletonList(p));
        JSONObject reply = ok("操作成功", Collections.singletonList(row));
        reply.put("userCoupon", new ArrayList<>());
        reply.put("sumFeeAll", "0");
        reply.put("sumPrice", price(a, sku).multiply(new BigDecimal(qty)).toPlainString());
        reply.put("derateAmountSum", a.getBigDecimal("derateAmount").multiply(new BigDecimal(qty)).toPlainString());
        return reply;
    }

    /** activityId, warexx; group buy: groupNo joins that group, none opens a new one. The unpaid order of the user's store. */
    static Object place(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject a = activity(req);
        if (a == null) return fail("20001", "活动不存在");
        int qty = quantity(req);
        JSONObject refused = refuse(req, user, a, qty);
        if (refused != null) return refused;
        JSONObject group = null;
        if (req.path.endsWith("addGroupOrder")) {
            group = ShopData.find(req.data.list("groups"), "groupNo", req.str("groupNo"));
            if (!req.str("groupNo").isEmpty() && group == null) return fail("20011", "该团不存在");
            if (group != null && group.getJSONArray("members").size() >= group.getIntValue("size")) return fail("20012", "该团已满员");
        }
        JSONObject g = req.data.goodsOfSku(a.getIntValue("skuId"));
        JSONObject sku = ShopData.sku(g, a.getIntValue("skuId"));
        String siteId = req.data.sites.get(user.getString("userId"));
        if (siteId == null && !req.data.storesOf(user).isEmpty()) siteId = req.data.storesOf(user).get(0).getString("id");
        JSONObject line = new JSONObject(true);
        line.put("skuId", sku.getIntValue("skuId"));
        line.put("goodsId", g.getString("goodsId"));
        line.put("qty", qty);
        line.put("price", price(a, sku).toPlainString());
        String amount = price(a, sku).multiply(new BigDecimal(qty)).toPlainString();
        JSONObject o = new JSONObject(true);
        o.put("orderId", req.data.newId());
        o.put("orderNo", "DD" + o.getString("orderId"));
        o.put("userId", user.getString("userId"));
        o.put("siteId", siteId);
        o.put("orderStatus", 1);
        o.put("createTime", ShopData.now());
        o.put("orderAmount", amount);
        o.put("goodsAmount", amount);
        o.put("couponAmount", "0.00");
        o.put("couponId", "");
        o.put("payWay", "");
        o.put("payTime", "");
        o.put("shipTime", "");
        o.put("ideaShipTime", "");
        o.put("buyMemo", "");
        o.put("activityId", a.getString("activityId"));
        o.put("lines", Collections.singletonList(line));
        req.data.orders.add(o);
        a.put("sold", a.getIntValue("sold") + qty);
        if (req.path.endsWith("addGroupOrder")) {
            if (group == null) {
                group = new JSONObject(true);
                group.put("groupNo", "G" + req.data.newId());
                group.put("activityId", a.getString("activityId"));
                group.put("size", a.getIntValue("groupSize"));
                group.put("members", new JSONArray());
                req.data.list("groups").add(group);
            }
            JSONObject member = new JSONObject(true);
            member.put("userId", user.getString("userId"));
            member.put("nickname", user.getString("nickname"));
            member.put("num", qty);
            member.put("orderNo", o.getString("orderNo"));
            group.getJSONArray("members").add(member);
            o.put("groupNo", group.getString("groupNo"));
        }
        JSONObject reply = ok("下单成功", o.getString("orderNo"));
        reply.put("orderNo", o.getString("orderNo"));
        reply.put("priceSum", amount);
        return reply;
    }
}
