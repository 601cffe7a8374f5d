// Stand-in shop server, coupons, flash sale and group buy.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Coupons are table "coupons" {couponId, name, amount, minAmount, goodsIds, beginTime, endTime, code, remark}; a
 * claimed one is a record of "userCoupons" {id, couponId, userId, used, orderNo}. Readers: getCouponsList ->
 * ObjResult (data = RedBean list, currentState 1 claimable, 2 held, 3 ended); getUserCoupons -> ObjResultData
 * (data.rows, status 1 usable, 2 used, 3 expired); claims and redeeming -> code/message and success/msg.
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
}
