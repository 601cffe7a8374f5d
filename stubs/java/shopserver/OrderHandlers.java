// Stand-in shop server, confirm order, place it, pay it.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: userCanUseCouponList and checkOrder -> ConfirmOrderActivity (cases 15 and 1), addOrder -> its case 2
 * (data.orderNo/totalAmount; 31001 with data = the unpaid orders as ToPayBean), getWallet -> {code, data.money}
 * (PayActivity, MyWallet) and {state, money, commission} (SalePay and the wallet screens), queryCheckPayPaw ->
 * WalletPassword, the payments -> PayActivity ({code, message, status}) and SalePayActivity ({state, status, msg}).
 * A line's price: the SKU's discountPrice for the activity quantity (activityQty and userLimit bound it), its
 * memberPrice for the rest. A store with mergePay "1" takes no new order while the buyer has unpaid ones there.
 */
final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register(ShopServer s) {
        s.on("coupon/userCanUseCouponList.json", OrderHandlers::usableCoupons);      // userCanUseCouponList
        s.on("orderWeb/center/checkOrder", OrderHandlers::checkOrder);               // checkOrder
        s.on("submitOrderWeb/submitHbdOrder.json", OrderHandlers::addOrder);        // addOrder
        s.on("wallet/myWallet.json", WalletHandlers::wallet);  // getWallet: both shapes, with the wallet screens' fields
        s.on("web/asset/center/wallet/queryCheckPayPaw", req -> ok("操作成功", req.user().getString("payPwdMd5") != null)); // queryCheckPayPaw
        s.on("crm/site/querySitePayWayList.json", OrderHandlers::payWays);           // querySitePayWayList
        s.on("order/assetPay.json", OrderHandlers::walletPay);                       // assetPay
        s.on("order/assetPayCash.json", OrderHandlers::cashPay);                     // assetPay_huodao
        s.on("submitOrderWeb/vercodeCheck", OrderHandlers::verCodeCheck);            // vercodeCheck
        s.on("pay/weiXinPay/pay.json", OrderHandlers::weixin);                       // CREATEPACKAGE
        s.on("orderWeb/orderSuccess.json", OrderHandlers::payStatus);                // ORDERSUCCESS
        s.on("third/alipay/pay/appPay", OrderHandlers::alipay);                      // APPPAY
    }

    // ---- coupons ----

    /** The user's unused coupons within their dates, as case 15 reads them. */
    static Object usableCoupons(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject uc : heldCoupons(req.data, user)) {
            JSONObject c = ShopData.find(req.data.list("coupons"), "couponId", uc.getString("couponId"));
            JSONObject r = new JSONObject(true);
            r.put("userId", user.getString("userId"));
            r.put("type", "1");
            r.put("couponId", c.getString("couponId"));
            r.put("couponName", c.getString("name"));
            r.put("price", c.getString("amount"));
            r.put("minPrice", c.getString("minAmount"));
            r.put("startTime", String.valueOf(millis(c.getString("beginTime"))));
            r.put("endTime", String.valueOf(millis(c.getString("endTime"))));
            r.put("remark", c.getString("remark"));
            r.put("goodsIds", c.getJSONArray("goodsIds"));
            rows.add(r);
        }
        return ok("操作成功", rows);
    }

    private static List<JSONObject> heldCoupons(ShopData data, JSONObject user) {
        List<JSONObject> out = new ArrayList<>();
        String now = ShopData.now();
        for (JSONObject uc : data.list("userCoupons")) {
            JSONObject c = ShopData.find(data.list("coupons"), "couponId", uc.getString("couponId"));
            if (c != null && user.getString("userId").equals(uc.getString("userId")) && !uc.getBooleanValue("used")
                    && c.getString("beginTime").compareTo(now) <= 0 && c.getString("endTime").compareTo(now) >= 0) {
                out.add(uc);
            }
        }
        return out;
    }

    /** The part of the lines' amount a coupon counts: all goods, or the goods it names; activity-priced lines not. */
    private static BigDecimal couponBase(JSONObject coupon, List<JSONObject> lines) {
        JSONArray goodsIds = coupon.getJSONArray("goodsIds");
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject l : lines) {
            boolean named = goodsIds == null || goodsIds.isEmpty() || goodsIds.contains(l.getString("goodsId"));
            if (named && !l.getBooleanValue("activity")) sum = sum.add(l.getBigDecimal("amount"));
        }
        return sum;
    }

    // ---- lines and prices ----

    /** An order line {skuId, goodsId, qty, price, amount, discountQty} priced from the SKU; null for an unknown SKU. */
    static JSONObject line(ShopData data, int skuId, int qty) {
        JSONObject g = data.goodsOfSku(skuId);
        if (g == null || qty <= 0) return null;
        JSONObject sku = ShopData.sku(g, skuId);
        int disc = 0;
        if (sku.getString("activityType") != null && !sku.getString("activityType").isEmpty()) {
            disc = Math.min(qty, sku.containsKey("activityQty") ? sku.getIntValue("activityQty") : qty);
            if (sku.containsKey("userLimit") && sku.getIntValue("userLimit") >= 0) disc = Math.min(disc, sku.getIntValue("userLimit"));
        }
        BigDecimal amount = new BigDecimal(sku.getString("discountPrice")).multiply(BigDecimal.valueOf(disc))
                .add(new BigDecimal(sku.getString("memberPrice")).multiply(BigDecimal.valueOf(qty - disc)));
        JSONObject l = new JSONObject(true);
        l.put("skuId", skuId);
        l.put("goodsId", g.getString("goodsId"));
        l.put("qty", qty);
        l.put("price", amount.divide(BigDecimal.valueOf(qty), 2, RoundingMode.HALF_UP).toPlainString());
        l.put("amount", money(amount));
        l.put("discountQty", disc);
        l.put("activity", disc > 0);
        return l;
    }

    private static BigDecimal sum(List<JSONObject> lines, boolean activityOnly) {
        BigDecimal s = BigDecimal.ZERO;
        for (JSONObject l : lines) {
            if (!activityOnly || l.getBooleanValue("activity")) s = s.add(l.getBigDecimal("amount"));
        }
        return s;
    }

    /**
     * checkOrder's warexx: cart style [{goodsId: the SKU, num}] (a missing num takes the cart's quantity) or
     * buy-now style [{list: [{tasteId: the SKU, num}]}].
     */
    static Object checkOrder(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONArray warexx = JSON.parseArray(req.str("warexx").isEmpty() ? "[]" : req.str("warexx"));
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < warexx.size(); i++) {
            JSONObject w = warexx.getJSONObject(i);
            JSONArray list = w.getJSONArray("list");
            if (list == null) {
                int skuId = w.getIntValue("goodsId");
                int qty = w.getString("num") == null ? req.data.cartQty(user, skuId) : w.getIntValue("num");
                JSONObject l = line(req.data, skuId, qty);
                if (l != null) lines.add(l);
            }
            for (int j = 0; list != null && j < list.size(); j++) {
                JSONObject l = line(req.data, list.getJSONObject(j).getIntValue("tasteId"), list.getJSONObject(j).getIntValue("num"));
                if (l != null) lines.add(l);
            }
        }
        if (lines.isEmpty()) return fail("20001", "请选择商品");
        BigDecimal total = sum(lines, false);
        List<JSONObject> yes = new ArrayList<>();
        List<JSONObject> no = new ArrayList<>();
        for (JSONObject uc : heldCoupons(req.data, user)) {
            JSONObject c = ShopData.find(req.data.list("coupons"), "couponId", uc.getString("couponId"));
            JSONObject r = new JSONObject(true);
            r.put("id", uc.getString("id"));
            r.put("userCouponId", c.getString("couponId"));
            r.put("name", c.getString("name"));
            r.put("price", c.getString("amount"));
            r.put("minPrice", c.getString("minAmount"));
            r.put("remark", c.getString("remark"));
            r.put("strTime", String.valueOf(millis(c.getString("beginTime"))));
            r.put("endTime", String.valueOf(millis(c.getString("endTime"))));
            r.put("type", "1");
            r.put("isUse", couponBase(c, lines).compareTo(c.getBigDecimal("minAmount")) >= 0);
            (r.getBooleanValue("isUse") ? yes : no).add(r);
        }
        yes.sort((a, b) -> b.getBigDecimal("price").compareTo(a.getBigDecimal("price")));
        yes.addAll(no);
        JSONObject data = new JSONObject(true);
        data.put("sumPrice", money(total));
        data.put("nonUsePrice", money(sum(lines, true)));
        data.put("noRebateTotal", money(total));
        data.put("fullActivityDatailsList", new ArrayList<>());
        data.put("wareCouponList", new ArrayList<>());
        data.put("shopWareCouponList", new ArrayList<>());
        data.put(ShopData.isSalesman(user) ? "shopCouponList" : "couponList", yes);
        data.put("list", lines);
        return ok("操作成功", data);
    }

    /** prepareOrderBoList {siteId, buyMemo, ideaShipTime, prepareDetailList [{skuId, qty}], coupons [couponId]}. */
    static Object addOrder(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject bo = req.params.getJSONObject("prepareOrderBoList");
        if (bo == null) return fail("20001", "请选择商品");
        JSONObject store = null;
        for (JSONObject s : req.data.storesOf(user)) {
            if (s.getString("id").equals(bo.getString("siteId"))) store = s;
        }
        if (store == null) return fail("20002", "请选择店铺");
        List<JSONObject> unpaid = new ArrayList<>();
        for (JSONObject o : req.data.orders) {
            if (o.getIntValue("orderStatus") == 1 && user.getString("userId").equals(o.getString("userId"))
                    && store.getString("id").equals(o.getString("siteId"))) unpaid.add(toPayRow(req.data, o, store));
        }
        if ("1".equals(store.getString("mergePay")) && !unpaid.isEmpty()) {
            JSONObject r = fail("31001", "您有未支付的订单，请先支付");
            r.put("data", unpaid);
            return r;
        }
        JSONArray details = bo.getJSONArray("prepareDetailList");
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; details != null && i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject l = line(req.data, d.getIntValue("skuId"), d.getIntValue("qty"));
            if (l == null) return fail("20001", "商品不存在");
            JSONObject sku = ShopData.sku(req.data.goodsOfSku(l.getIntValue("skuId")), l.getIntValue("skuId"));
            if (l.getIntValue("qty") > sku.getIntValue("stock")) return fail("20003", "库存不足");
            lines.add(l);
        }
        if (lines.isEmpty()) return fail("20001", "请选择商品");
        BigDecimal goodsAmount = sum(lines, false);
        if (goodsAmount.compareTo(new BigDecimal(store.getString("minAmount"))) < 0) {
            return fail("20004", "订单金额未满" + store.getString("minAmount") + "元起订");
        }
        JSONObject held = null;
        JSONObject coupon = null;
        JSONArray coupons = bo.getJSONArray("coupons");
        if (coupons != null && !coupons.isEmpty()) {
            for (JSONObject uc : heldCoupons(req.data, user)) {
                if (uc.getString("couponId").equals(coupons.getString(0))) held = uc;
            }
            coupon = held == null ? null : ShopData.find(req.data.list("coupons"), "couponId", held.getString("couponId"));
            if (coupon == null || couponBase(coupon, lines).compareTo(coupon.getBigDecimal("minAmount")) < 0) {
                return fail("20005", "优惠券不可用");
            }
        }
        BigDecimal couponAmount = coupon == null ? BigDecimal.ZERO : coupon.getBigDecimal("amount");
        JSONObject o = new JSONObject(true);
        o.put("orderId", req.data.newId());
        o.put("orderNo", "DD" + o.getString("orderId"));
        o.put("userId", user.getString("userId"));
        o.put("siteId", store.getString("id"));
        o.put("orderStatus", 1);
        o.put("createTime", ShopData.now());
        o.put("orderAmount", money(goodsAmount.subtract(couponAmount).max(BigDecimal.ZERO)));
        o.put("goodsAmount", money(goodsAmount));
        o.put("couponAmount", money(couponAmount));
        o.put("couponId", coupon == null ? "" : coupon.getString("couponId"));
        o.put("payWay", "");
        o.put("payTime", "");
        o.put("shipTime", "");
        o.put("ideaShipTime", bo.getString("ideaShipTime") == null ? "" : bo.getString("ideaShipTime"));
        o.put("buyMemo", bo.getString("buyMemo") == null ? "" : bo.getString("buyMemo"));
        o.put("outWhNo", bo.getString("outWhNo"));
        o.put("lines", lines);
        req.data.orders.add(o);
        ProfileHandlers.message(req.data, user.getString("phone"), 1, "订单已提交",
                "您的订单" + o.getString("orderNo") + "已提交。", null, o.getString("orderNo"));
        if (held != null) {
            held.put("used", true);
            held.put("orderNo", o.getString("orderNo"));
        }
        for (Iterator<JSONObject> it = req.data.cart(user.getString("userId")).iterator(); it.hasNext(); ) {
            int skuId = it.next().getIntValue("skuId");
            for (JSONObject l : lines) {
                if (l.getIntValue("skuId") == skuId) {
                    it.remove();
                    break;
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("orderId", o.getString("orderId"));
        data.put("orderNo", o.getString("orderNo"));
        data.put("totalAmount", o.getString("orderAmount"));
        return ok("下单成功", data);
    }

    /** An unpaid order as ToPayActivity's ToPayBean reads it (times in milliseconds). */
    private static JSONObject toPayRow(ShopData data, JSONObject o, JSONObject store) {
        JSONObject r = new JSONObject(true);
        r.put("orderId", o.getString("orderId"));
        r.put("orderNo", o.getString("orderNo"));
        r.put("payable", o.getString("orderAmount"));
        r.put("shopName", store.getString("dpName"));
        r.put("whNo", store.getString("salesDepotName"));
        r.put("orderTime", String.valueOf(millis(o.getString("createTime"))));
        r.put("pickUpTime", "");
        List<JSONObject> details = new ArrayList<>();
        int qty = 0;
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject g = data.goodsOfSku(l.getIntValue("skuId"));
            JSONObject d = new JSONObject(true);
            d.put("skuId", l.getString("skuId"));
            d.put("goodsId", l.getString("goodsId"));
            d.put("goodsName", g.getString("goodsName"));
            d.put("skuName", ShopData.sku(g, l.getIntValue("skuId")).getString("skuName"));
            d.put("itemPic", g.getString("goodsImg"));
            d.put("unitName", g.getString("unitName"));
            d.put("discountPrice", l.getString("price"));
            d.put("shipQty", l.getString("qty"));
            qty += l.getIntValue("qty");
            details.add(d);
        }
        r.put("details", details);
        r.put("skuQty", String.valueOf(qty));
        return r;
    }

    // ---- wallet ----

    static Object payWays(ShopServer.Request req) {
        JSONObject store = req.data.store(req.str("siteId"));
        if (store == null) return fail("20001", "店铺不存在");
        JSONObject data = new JSONObject(true);
        data.put("payWayList", store.getJSONArray("payWayList"));
        return ok("操作成功", data);
    }

    /** The user's own unpaid order, or null. */
    private static JSONObject unpaidOrder(ShopServer.Request req, JSONObject user, String orderNo) {
        JSONObject o = ShopData.find(req.data.orders, "orderNo", orderNo);
        boolean mine = o != null && (user.getString("userId").equals(o.getString("userId"))
                || req.data.storesOf(user).contains(req.data.store(o.getString("siteId"))));
        return mine && o.getIntValue("orderStatus") == 1 ? o : null;
    }

    /** A refusal in both shapes, with the status the pay screens read. */
    private static JSONObject refuse(int status, String message) {
        JSONObject r = fail("2000" + status, message);
        r.put("status", String.valueOf(status));
        return r;
    }

    private static JSONObject paid(JSONObject o, String payWay, String message) {
        o.put("orderStatus", 2);
        o.put("payWay", payWay);
        o.put("payTime", ShopData.now());
        JSONObject data = new JSONObject(true);
        data.put("orderNo", o.getString("orderNo"));
        data.put("orderAmount", o.getString("orderAmount"));
        JSONObject r = ok(message, data);
        r.put("status", "0");
        return r;
    }

    /** payPwd = MD5 hex of the six digits; status 2: no pay password, 1: wrong one, 4: balance too low. */
    static Object walletPay(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = unpaidOrder(req, user, req.str("orderNo"));
        if (o == null) return refuse(5, "订单不存在或已支付");
        String pwd = user.getString("payPwdMd5");
        if (pwd == null || pwd.isEmpty()) return refuse(2, "请先设置支付密码");
        if (!pwd.equalsIgnoreCase(req.str("payPwd"))) return refuse(1, "支付密码错误");
        BigDecimal balance = new BigDecimal(money(user.getString("money")));
        BigDecimal amount = new BigDecimal(o.getString("orderAmount"));
        if (balance.compareTo(amount) < 0) return refuse(4, "余额不足");
        user.put("money", money(balance.subtract(amount)));
        JSONObject rec = new JSONObject(true);
        rec.put("id", req.data.newId());
        rec.put("userId", user.getString("userId"));
        rec.put("kind", "pay");
        rec.put("money", "-" + money(amount));
        rec.put("createTime", ShopData.now());
        rec.put("remark", "订单支付");
        rec.put("orderNo", o.getString("orderNo"));
        req.data.list("walletRecords").add(rec);
        return paid(o, "余额", "支付成功");
    }

    static Object cashPay(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = unpaidOrder(req, user, req.str("orderNo"));
        if (o == null) return refuse(5, "订单不存在或已支付");
        JSONArray ways = req.data.store(o.getString("siteId")).getJSONArray("payWayList");
        if (ways == null || !ways.contains("cash_on_delivery")) return refuse(6, "该店铺不支持货到付款");
        return paid(o, "货到付款", "下单成功，货到付款");
    }

    /** userPhone, vercode: the code getVerCode kept for that phone with type submitOrderMobileValidCode. */
    static Object verCodeCheck(ShopServer.Request req) {
        JSONObject v = req.data.verCodes.get(req.str("userPhone"));
        if (v == null || !"submitOrderMobileValidCode".equals(v.getString("type")) || !v.getString("code").equals(req.str("vercode"))) {
            return fail("20001", "验证码错误");
        }
        return ok("验证成功", null);
    }

    /** orderNos [..] (PayActivity) or orderNo (SalePayActivity): a WeChat pay request for their sum, in data and obj. */
    static Object weixin(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONArray nos = req.params.getJSONArray("orderNos");
        if (nos == null) nos = new JSONArray();
        if (!req.str("orderNo").isEmpty()) nos.add(req.str("orderNo"));
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < nos.size(); i++) {
            JSONObject o = unpaidOrder(req, user, nos.getString(i));
            if (o == null) return refuse(5, "订单不存在或已支付");
            total = total.add(new BigDecimal(o.getString("orderAmount")));
        }
        if (nos.isEmpty()) return refuse(5, "订单不存在或已支付");
        JSONObject p = new JSONObject(true);
        p.put("appid", "YOUR_WECHAT_APP_ID");
        p.put("partnerid", "1000000001");
        p.put("prepayid", "wx" + req.data.newId());
        p.put("package", "Sign=WXPay");
        // The prepayid is built from a local id, and no request goes to WeChat Pay, whose app
        // payments take the prepay_id that its unified-order call returns. WeChat Pay's sign is an
        // MD5 or HMAC over the parameters sorted by name as key=value pairs joined by "&" with the
        // merchant's API key appended. This stub instead hashes the map's JSON text with no key
        // and uppercases the result.
        p.put("noncestr", md5(nos.toJSONString() + System.nanoTime()).substring(0, 16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.put("total_fee", money(total));
        p.put("sign", md5(p.toJSONString()).toUpperCase());
        JSONObject r = ok("操作成功", p);
        r.put("obj", p);
        return r;
    }

    /** orderNos [..]: data [{orderNo, payStatus}], TRADE_SUCCESS once paid (not cash on delivery). */
    static Object payStatus(ShopServer.Request req) {
        req.user();
        JSONArray nos = req.params.getJSONArray("orderNos");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; nos != null && i < nos.size(); i++) {
            JSONObject o = ShopData.find(req.data.orders, "orderNo", nos.getString(i));
            if (o == null) return fail("20001", "订单不存在");
            boolean done = o.getIntValue("orderStatus") >= 2 && !"货到付款".equals(o.getString("payWay"));
            JSONObject r = new JSONObject(true);
            r.put("orderNo", o.getString("orderNo"));
            r.put("payStatus", done ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
            rows.add(r);
        }
        if (rows.isEmpty()) return fail("20001", "订单不存在");
        JSONObject r = ok("操作成功", rows);
        r.put("status", done(rows) ? 1 : 0);
        return r;
    }

    private static boolean done(List<JSONObject> rows) {
        for (JSONObject r : rows) {
            if (!"TRADE_SUCCESS".equals(r.getString("payStatus"))) return false;
        }
        return true;
    }

    /** orderNo: {status 1, obj = the order string Alipay's PayTask takes}. */
    static Object alipay(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = unpaidOrder(req, user, req.str("orderNo"));
        if (o == null) {
            JSONObject r = refuse(5, "订单不存在或已支付");
            r.put("status", 0);
            return r;
        }
        String info = "partner=\"2088000000000000\"&out_trade_no=\"" + o.getString("orderNo") + "\"&subject=\"订单"
                + o.getString("orderNo") + "\"&total_fee=\"" + o.getString("orderAmount") + "\"&service=\"mobile.securitypay.pay\"";
        info = info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"";
        JSONObject r = ok("操作成功", null);
        r.put("status", 1);
        r.put("obj", info);
        return r;
    }

    // ---- helpers ----

    static String money(Object v) {
        BigDecimal d = v == null || v.toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.toString());
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
