// Stand-in shop server, my orders, order detail, logistics, evaluation, returns, refunds, complaints.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * The buyer's side of the orders table. Stored orderStatus 0 cancelled, 1 unpaid, 2 to ship, 3 shipped,
 * 4 received, 5 finished is answered as the screens' status code (1, 4, 5, 11, 9, 10), or as the code of an open
 * after-sales request in table services (6 to return, 7 to refund, 19 to exchange). Readers: list rows ->
 * OrderList (querOrderList, queryOrder, complaitOrder), detail -> OrderView (newOrder) and the two shapes of
 * dingdanxiangqing, returns -> LogisticsShipVo_re / ReturnDetailData. Lines get the id orderId * 100 + n.
 * Tables: comments (per ware, in GetAllComment's fields), services (refund/return/exchange requests), returns (return/*.json
 * requests), complaints, and the seeded returnChoses, complaintLabels, expressCompanies.
 */
final class AfterSaleHandlers {

    private AfterSaleHandlers() {
    }

    static void register(ShopServer s) {
        s.on("order/queryOrderList.json", AfterSaleHandlers::orders);            // querOrderList
        s.on("order/queryOrderInfo.json", AfterSaleHandlers::orderView);         // newOrder
        s.on("order/queryOrderDetail.json", AfterSaleHandlers::orderDetail);     // dingdanxiangqing
        s.on("order/cancelOrder.json", AfterSaleHandlers::cancel);               // deleteOrder
        s.on("orderWeb/finishOrder.json", AfterSaleHandlers::receive);           // finishOrder
        s.on("web/asset/order/updateState", AfterSaleHandlers::receive);         // updateState
        s.on("order/oneMoreList.json", AfterSaleHandlers::buyAgain);             // oneMoreList
        s.on("third/express/trackExpress", AfterSaleHandlers::track);            // trackExpress
        s.on("third/express/queryAllExpressInfo", AfterSaleHandlers::couriers);  // queryAllExpressInfo
        s.on("goodsComment/addOrderComment.json", AfterSaleHandlers::comment);   // addOrderComment
        s.on("return/orderReturnDetail.json", AfterSaleHandlers::returnLines);   // orderReturnDetail
        s.on("common/dict/returnChoses.json", req -> ok("操作成功", req.data.list("returnChoses"))); // returnChoses
        s.on("return/applyReturn.json", AfterSaleHandlers::applyReturn);         // applyReturn
        s.on("return/returnOrderInfo.json", AfterSaleHandlers::returnInfo);      // returnOrderInfo
        s.on("return/closeReturn.json", AfterSaleHandlers::closeReturn);         // closeReturn
        s.on("order/queryOrderGrid.json", AfterSaleHandlers::serviceOrders);     // queryOrder
        s.on("web/asset/order/getRefundProccessInfo", AfterSaleHandlers::serviceInfo); // getRefundProccessInfo
        s.on("web/asset/order/orderRefundApply", req -> apply(req, "1"));        // orderRefundApply
        s.on("web/asset/order/orderReturnApply", req -> apply(req, req.str("type")));   // orderReturnApply
        s.on("web/asset/order/orderExchangeApply", req -> apply(req, req.str("type"))); // orderExchangeApply
        s.on("web/asset/order/submitReturnEms", AfterSaleHandlers::sendBack);    // submitReturnEms
        s.on("web/asset/order/submitExchangeEms", AfterSaleHandlers::sendBack);  // submitExchangeEms
        s.on("crm/complaint/queryComplaintLabel.json", req -> ok("操作成功", req.data.list("complaintLabels"))); // getComplaintLabel
        s.on("crm/complaint/addComplaint.json", AfterSaleHandlers::complain);    // addComplaint
        s.on("crm/complaint/queryCustComplaint.json", AfterSaleHandlers::complaints); // complaitOrder
    }

    private static final String[] TEXT = {"已取消", "待付款", "待发货", "待收货", "待评价", "已完成"};
    private static final int[] CODE = {10, 1, 4, 5, 11, 9};

    // ---- lookups ----

    /** By orderNo or orderId (or id), the user's own order or one of the stores he owns or serves, else null. */
    static JSONObject order(ShopServer.Request req, JSONObject user) {
        List<String> sites = new ArrayList<>();
        for (JSONObject s : req.data.storesOf(user)) sites.add(s.getString("id"));
        for (JSONObject o : req.data.orders) {
            boolean hit = o.getString("orderNo").equals(req.str("orderNo")) || o.getString("orderId").equals(req.str("orderId"))
                    || o.getString("orderId").equals(req.str("id"));
            if (hit && (user.getString("userId").equals(o.getString("userId")) || sites.contains(o.getString("siteId")))) return o;
        }
        return null;
    }

    /** The open after-sales request of an order, or null. */
    static JSONObject service(ShopData data, JSONObject o) {
        for (JSONObject s : data.list("services")) {
            if (s.getString("orderId").equals(o.getString("orderId")) && !s.getBooleanValue("closed")) return s;
        }
        return null;
    }

    /** The open return (return/*.json) of an order, or null. */
    static JSONObject openReturn(ShopData data, String orderId) {
        for (JSONObject r : data.list("returns")) {
            if (r.getString("orderId").equals(orderId) && r.getIntValue("closeStatus") == 0) return r;
        }
        return null;
    }

    private static int code(ShopData data, JSONObject o) {
        JSONObject s = service(data, o);
        if (s == null) return CODE[o.getIntValue("orderStatus")];
        String type = s.getString("type");
        if (type.equals("1")) return 7;
        if (type.equals("3") || type.equals("5")) return 19;
        return s.getString("emsNo") == null ? 6 : 7;
    }

    /** "0" unpaid or cancelled, "1" to ship, "10" delivered (shipped or received), "11" finished. */
    private static String flow(JSONObject o) {
        return new String[]{"0", "0", "1", "10", "10", "11"}[o.getIntValue("orderStatus")];
    }

    private static String payWay(JSONObject o) {
        String p = o.getString("payWay") == null ? "" : o.getString("payWay");
        if (p.matches("\\d+")) return p;
        if (p.contains("余额") || p.contains("钱包")) return "4";
        if (p.contains("货到")) return "5";
        if (p.contains("支付宝")) return "1";
        if (p.contains("微信")) return "2";
        return "0";
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static long stamp(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return System.currentTimeMillis();
        }
    }

    /** An order line with its goods: id, name, picture, spec, unit, price, qty, after-sales state. */
    private static JSONObject line(ShopData data, JSONObject o, int n) {
        JSONObject l = o.getJSONArray("lines").getJSONObject(n);
        JSONObject g = data.goodsOfSku(l.getIntValue("skuId"));
        JSONObject sku = g == null ? null : ShopData.sku(g, l.getIntValue("skuId"));
        JSONObject r = new JSONObject(true);
        r.put("id", String.valueOf(o.getLongValue("orderId") * 100 + n + 1));
        r.put("skuId", l.getString("skuId"));
        r.put("goodsId", l.getString("goodsId"));
        r.put("name", g == null ? "" : g.getString("goodsName"));
        r.put("pic", g == null ? "" : g.getString("goodsImg"));
        r.put("spec", sku == null ? "" : sku.getString("skuName"));
        r.put("unit", g == null || g.getString("unitName") == null ? "件" : g.getString("unitName"));
        r.put("price", l.getString("price"));
        r.put("qty", l.getIntValue("qty"));
        r.put("status", "0");
        for (JSONObject s : data.list("services")) {
            if (s.getString("orderId").equals(o.getString("orderId")) && !s.getBooleanValue("closed")
                    && s.getJSONArray("lineIds").contains(r.getString("id"))) r.put("status", "1");
        }
        r.put("evaluate", l.getIntValue("evaluate"));
        return r;
    }

    private static List<JSONObject> lines(ShopData data, JSONObject o) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < o.getJSONArray("lines").size(); i++) out.add(line(data, o, i));
        return out;
    }

    /** An order as OrderList reads it (list rows of the order, after-sales and complaint screens). */
    static JSONObject row(ShopData data, JSONObject o) {
        int status = o.getIntValue("orderStatus");
        JSONObject store = data.store(o.getString("siteId"));
        JSONObject buyer = data.userById(o.getString("userId"));
        JSONObject salesman = store == null ? null : data.userByPhone(store.getString("salesmanPhone"));
        JSONObject r = new JSONObject(true);
        List<JSONObject> items = new ArrayList<>();
        int qty = 0;
        for (JSONObject l : lines(data, o)) {
            JSONObject b = new JSONObject(true);
            b.put("id", Integer.parseInt(l.getString("id")));
            b.put("orderId", o.getIntValue("orderId"));
            b.put("sellerWareId", l.getIntValue("skuId"));
            b.put("name", l.getString("name"));
            b.put("taste", l.getString("spec"));
            b.put("goodsPic", l.getString("pic"));
            b.put("miniPic", l.getString("pic"));
            b.put("price", l.getString("price"));
            b.put("qty", l.getIntValue("qty"));
            b.put("num", l.getIntValue("qty"));
            b.put("status", l.getString("status"));
            b.put("evaluate", l.getIntValue("evaluate"));
            items.add(b);
            qty += l.getIntValue("qty");
        }
        JSONObject express = o.getJSONObject("express");
        JSONObject ret = openReturn(data, o.getString("orderId"));
        String amount = o.getString("orderAmount");
        r.put("id", o.getIntValue("orderId"));
        r.put("orderId", o.getString("orderId"));
        r.put("orderNo", o.getString("orderNo"));
        r.put("status", code(data, o));
        r.put("orderStatus", code(data, o));
        r.put("orderStatusText", TEXT[status]);
        r.put("orderTime", o.getString("createTime"));
        r.put("skuCount", qty);
        r.put("num", qty);
        r.put("payAmount", amount);
        r.put("total", amount);
        r.put("payTotal", amount);
        r.put("shouldPayAmount", amount);
        r.put("walletDeduction", payWay(o).equals("4") && status > 1 ? amount : "0.00");
        r.put("buyerDistributionFee", "0.00");
        r.put("payWay", Integer.parseInt(payWay(o)));
        r.put("payable", status == 1 ? 1 : 0);
        r.put("cancelable", status == 1 ? "1" : "0");
        r.put("del", status == 0 ? "0" : "1");
        r.put("warehouseFlowStatus", flow(o));
        r.put("returnStatus", ret == null ? "0" : "1");
        r.put("siteId", o.getString("siteId"));
        r.put("shopId", o.getString("siteId"));
        r.put("shopName", store == null ? "" : store.getString("dpName"));
        r.put("salesDepotName", store == null ? "" : store.getString("salesDepotName"));
        r.put("receiver", store != null && store.getString("linkmen") != null ? store.getString("linkmen") : buyer.getString("name"));
        r.put("tel", store != null && store.getString("tel") != null ? store.getString("tel") : buyer.getString("phone"));
        for (String k : Arrays.asList("province", "city", "area", "address")) r.put(k, store == null ? "" : store.getString(k));
        r.put("orderSalesmanName", salesman == null ? "" : salesman.getString("name"));
        r.put("emsCom", express == null ? "" : express.getString("expressCode"));
        r.put("emsNo", express == null ? "" : express.getString("expressNo"));
        r.put("list", items);
        r.put("orderDetails", items);
        return r;
    }

    // ---- my orders ----

    /** orderStatus 1 all, 2..6 the stored states 1..5; newest first; page/rows. */
    static Object orders(ShopServer.Request req) {
        JSONObject user = req.user();
        int tab = req.num("orderStatus", 1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newestFirst(req.data.orders)) {
            if (user.getString("userId").equals(o.getString("userId")) && (tab <= 1 || o.getIntValue("orderStatus") == tab - 1)) {
                rows.add(row(req.data, o));
            }
        }
        return ShopHandlers.page(req, rows, false);
    }

    static List<JSONObject> newestFirst(List<JSONObject> orders) {
        List<JSONObject> out = new ArrayList<>(orders);
        out.sort((a, b) -> String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime"))));
        return out;
    }

    /** Only an unpaid order is cancelled; a coupon it used is free again. */
    static Object cancel(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        if (o == null) return fail("20001", "订单不存在");
        if (o.getIntValue("orderStatus") != 1) return fail("20002", "该订单不能取消");
        o.put("orderStatus", 0);
        for (JSONObject c : req.data.list("userCoupons")) {
            if (o.getString("orderNo").equals(c.getString("orderNo"))) {
                c.put("used", false);
                c.put("orderNo", "");
            }
        }
        return ok("订单已取消", null);
    }

    /** Confirm receipt: a shipped order becomes received (to evaluate). */
    static Object receive(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        if (o == null) return fail("20001", "订单不存在");
        if (o.getIntValue("orderStatus") != 3) return fail("20002", o.getIntValue("orderStatus") == 4 ? "订单已确认收货" : "订单未发货");
        o.put("orderStatus", 4);
        o.put("receiveTime", ShopData.now());
        return ok("确认收货成功", null);
    }

    /** The order's lines go into the cart (the chosen store's), lines short of stock are left out. */
    static Object buyAgain(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = order(req, user);
        if (o == null) return fail("20001", "订单不存在");
        String site = req.data.sites.containsKey(user.getString("userId")) ? req.data.sites.get(user.getString("userId")) : o.getString("siteId");
        int added = 0;
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            int skuId = lines.getJSONObject(i).getIntValue("skuId");
            JSONObject g = req.data.goodsOfSku(skuId);
            if (g == null) continue;
            JSONObject cart = req.data.cartLine(user, skuId);
            int total = (cart == null ? 0 : cart.getIntValue("qty")) + lines.getJSONObject(i).getIntValue("qty");
            if (total > ShopData.sku(g, skuId).getIntValue("stock")) continue;
            if (cart == null) {
                cart = new JSONObject(true);
                cart.put("shopcartId", req.data.newId());
                cart.put("goodsId", g.getString("goodsId"));
                cart.put("skuId", skuId);
                cart.put("siteId", site);
                req.data.cart(user.getString("userId")).add(cart);
            }
            cart.put("qty", total);
            added++;
        }
        if (added == 0) return fail("20003", "商品库存不足");
        return ok("已加入购物车", null);
    }

    // ---- order detail ----

    /** One order as OrderView (data) with its lines as OrderDetailView (data.list, also name/miniPic/num). */
    static Object orderView(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        if (o == null) return fail("20001", "订单不存在");
        JSONObject r = row(req.data, o);
        int status = o.getIntValue("orderStatus");
        JSONObject store = req.data.store(o.getString("siteId"));
        JSONObject salesman = store == null ? null : req.data.userByPhone(store.getString("salesmanPhone"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : lines(req.data, o)) {
            JSONObject d = new JSONObject(true);
            d.put("orderGId", l.getString("id"));
            d.put("orderId", o.getString("orderId"));
            d.put("skuId", l.getString("skuId"));
            d.put("goodsId", l.getString("goodsId"));
            d.put("goodsName", l.getString("name"));
            d.put("name", l.getString("name"));
            d.put("goodsPic", l.getString("pic"));
            d.put("miniPic", l.getString("pic"));
            d.put("specification", l.getString("spec"));
            d.put("taste", l.getString("spec"));
            d.put("unitName", l.getString("unit"));
            d.put("qty", l.getString("qty"));
            d.put("num", l.getString("qty"));
            d.put("price", l.getString("price"));
            d.put("sellPrice", l.getString("price"));
            d.put("actPrice", l.getString("price"));
            d.put("startNum", "1");
            d.put("status", l.getString("status"));
            d.put("evaluate", l.getString("evaluate"));
            list.add(d);
        }
        JSONObject v = new JSONObject(true);
        for (String k : Arrays.asList("orderId", "orderNo", "orderStatusText", "orderTime", "siteId", "shopName", "salesDepotName",
                "receiver", "tel", "province", "city", "area", "address", "warehouseFlowStatus", "returnStatus", "shouldPayAmount",
                "walletDeduction", "emsCom", "emsNo")) {
            v.put(k, r.get(k));
        }
        v.put("status", String.valueOf(r.getIntValue("status")));
        v.put("closeStatus", status == 0 ? "5" : "0");
        v.put("payStatus", status >= 2 ? "1" : "0");
        v.put("payable", r.getIntValue("payable"));
        v.put("canRefund", status >= 3 ? 1 : 0);
        v.put("payWay", payWay(o));
        v.put("payTotal", payWay(o).matches("[123]") && status > 1 ? o.getString("orderAmount") : "0.00");
        v.put("realAmount", status == 1 ? o.getString("orderAmount") : "0.00");
        v.put("totalAmount", o.getString("goodsAmount"));
        v.put("couponAmount", o.getString("couponAmount"));
        v.put("ideaShipTime", o.getString("ideaShipTime"));
        v.put("buyerRemark", o.getString("buyMemo"));
        v.put("payTime", o.getString("payTime"));
        v.put("shipTime", o.getString("shipTime"));
        v.put("salesmanNow", salesman == null ? "" : salesman.getString("name"));
        v.put("salesmanTel", salesman == null ? "" : salesman.getString("phone"));
        v.put("list", list);
        return ok("操作成功", v);
    }

    /**
     * Both readers of dingdanxiangqing: data.orderDetails, salesman, id, createTime (ms), salesmanSatisfaction
     * (EvaluateActivity, code); data.detailList, total (after-sales screens, state).
     */
    static Object orderDetail(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        if (o == null) return fail("20001", "订单不存在");
        JSONObject store = req.data.store(o.getString("siteId"));
        JSONObject salesman = store == null ? null : req.data.userByPhone(store.getString("salesmanPhone"));
        List<JSONObject> orderDetails = new ArrayList<>();
        List<JSONObject> detailList = new ArrayList<>();
        for (JSONObject l : lines(req.data, o)) {
            JSONObject e = new JSONObject(true);
            e.put("goodsId", l.getString("goodsId"));
            e.put("skuId", l.getString("skuId"));
            e.put("sellerWareName", l.getString("name"));
            e.put("goodsPic", l.getString("pic"));
            e.put("specification", l.getString("spec"));
            orderDetails.add(e);
            JSONObject d = new JSONObject(true);
            d.put("id", l.getString("id"));
            d.put("name", l.getString("name"));
            d.put("miniPic", l.getString("pic"));
            d.put("taste", l.getString("spec"));
            d.put("price", l.getString("price"));
            d.put("num", l.getString("qty"));
            d.put("status", l.getString("status"));
            detailList.add(d);
        }
        JSONObject salesmanRow = new JSONObject(true);
        salesmanRow.put("salesName", salesman == null ? "" : salesman.getString("name"));
        salesmanRow.put("phone", salesman == null ? "" : salesman.getString("phone"));
        JSONObject data = new JSONObject(true);
        data.put("id", o.getString("orderId"));
        data.put("orderNo", o.getString("orderNo"));
        data.put("createTime", String.valueOf(stamp(o.getString("createTime"))));
        data.put("salesmanSatisfaction", o.getString("salesmanSatisfaction") == null ? "0" : o.getString("salesmanSatisfaction"));
        data.put("salesman", salesmanRow);
        data.put("orderDetails", orderDetails);
        data.put("detailList", detailList);
        data.put("total", o.getString("orderAmount"));
        return ok("操作成功", data);
    }

    // ---- logistics ----

    /** expressNo carries the courier code, orderNo the waybill number (or the order number). */
    static Object track(ShopServer.Request req) {
        JSONObject user = req.user();
        List<String> sites = new ArrayList<>();
        for (JSONObject s : req.data.storesOf(user)) sites.add(s.getString("id"));
        for (JSONObject o : req.data.orders) {
            JSONObject e = o.getJSONObject("express");
            boolean mine = user.getString("userId").equals(o.getString("userId")) || sites.contains(o.getString("siteId"));
            if (e == null || !mine) continue;
            if (req.str("orderNo").equals(e.getString("expressNo")) || req.str("orderNo").equals(o.getString("orderNo"))) {
                List<JSONObject> list = new ArrayList<>();
                JSONArray steps = e.getJSONArray("steps");
                for (int i = 0; steps != null && i < steps.size(); i++) {
                    JSONObject step = new JSONObject(true);
                    step.put("datetime", steps.getJSONObject(i).getString("time"));
                    step.put("remark", steps.getJSONObject(i).getString("context"));
                    list.add(step);
                }
                JSONObject result = new JSONObject(true);
                result.put("company", e.getString("expressName"));
                result.put("com", e.getString("expressCode"));
                result.put("no", e.getString("expressNo"));
                result.put("list", list);
                JSONObject reply = ok("操作成功", result);
                reply.put("result", result);
                return reply;
            }
        }
        return fail("20001", "暂无物流信息");
    }

    /** Courier companies {com: name, no: code}. */
    static Object couriers(ShopServer.Request req) {
        req.user();
        JSONObject reply = ok("操作成功", req.data.list("expressCompanies"));
        reply.put("result", req.data.list("expressCompanies"));
        return reply;
    }

    // ---- evaluation ----

    /** Ratings (stars x 10) and a comment per ware; the delivered order is finished. */
    static Object comment(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = order(req, user);
        if (o == null) return fail("20001", "订单不存在");
        if (o.getIntValue("orderStatus") != 3 && o.getIntValue("orderStatus") != 4) return fail("20002", "该订单不能评价");
        JSONArray list = req.params.getJSONArray("goodsCommentList");
        if (list == null || list.isEmpty()) return fail("20003", "请填写评价");
        for (int i = 0; i < list.size(); i++) {
            JSONObject in = list.getJSONObject(i);
            JSONObject c = new JSONObject(true);
            c.put("id", req.data.newId());
            c.put("goodsId", in.getString("sellerWareId"));
            c.put("sellerWareId", in.getString("sellerWareId"));
            c.put("skuId", in.getString("skuId"));
            c.put("userId", user.getString("userId"));
            c.put("nickname", user.getString("nickname"));
            c.put("name", user.getString("name"));
            c.put("pic", user.getString("headpic"));
            c.put("orderId", o.getString("orderId"));
            c.put("orderNo", o.getString("orderNo"));
            c.put("wareGrade", in.getIntValue("wareGrade"));
            c.put("emsGrade", req.num("emsGrade", 0));
            c.put("serviceGrade", req.num("salesmanSatisfaction", 0));
            c.put("content", in.getString("content") == null ? "" : in.getString("content"));
            c.put("commPic", new JSONArray());
            c.put("commentTime", ShopData.now());
            c.put("createTime", c.getString("commentTime"));
            req.data.list("comments").add(c);
            JSONArray lines = o.getJSONArray("lines");
            for (int j = 0; j < lines.size(); j++) {
                if (lines.getJSONObject(j).getString("skuId").equals(in.getString("skuId"))) lines.getJSONObject(j).put("evaluate", 1);
            }
        }
        o.put("emsGrade", req.str("emsGrade"));
        o.put("salesmanSatisfaction", req.str("salesmanSatisfaction"));
        o.put("orderStatus", 5);
        return ok("评价成功", null);
    }

    // ---- returns (return/*.json) ----

    /** The lines of a delivered order with what may still be returned (unit quantity 1). */
    static Object returnLines(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        if (o == null) return fail("20001", "订单不存在");
        if (o.getIntValue("orderStatus") < 3) return fail("20002", "订单未发货，不能退货");
        List<JSONObject> out = new ArrayList<>();
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = line(req.data, o, i);
            int left = l.getIntValue("qty") - lines.getJSONObject(i).getIntValue("returnedQty");
            JSONObject v = new JSONObject(true);
            v.put("orderId", o.getLongValue("orderId"));
            v.put("orderDetailId", l.getLongValue("id"));
            v.put("skuId", l.getIntValue("skuId"));
            v.put("stockSkuId", l.getIntValue("skuId"));
            v.put("itemId", l.getIntValue("goodsId"));
            v.put("goodsId", l.getIntValue("goodsId"));
            v.put("itemNo", l.getString("skuId"));
            v.put("itemName", l.getString("name"));
            v.put("specification", l.getString("spec"));
            v.put("miniPic", l.getString("pic"));
            v.put("unitName", l.getString("unit"));
            v.put("minUnit", l.getString("unit"));
            v.put("unitQty", 1);
            v.put("orderQty", l.getString("qty"));
            v.put("receiveQty", l.getIntValue("qty"));
            v.put("canReturnQty", left);
            v.put("canReturn", left > 0 ? 1 : 0);
            v.put("returnTypeText", left > 0 ? "" : "已申请售后");
            v.put("price", l.getString("price"));
            v.put("realPrice", l.getString("price"));
            v.put("couponAmount", "0.00");
            v.put("batch", "--");
            out.add(v);
        }
        return ok("操作成功", out);
    }

    /** details [{orderDetailId, returnQty, returnType, reason, reasonChoses, returnFile ...}]: one open return per order. */
    static Object applyReturn(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = order(req, user);
        if (o == null) return fail("20001", "订单不存在");
        if (o.getIntValue("orderStatus") < 3) return fail("20002", "订单未发货，不能退货");
        if (openReturn(req.data, o.getString("orderId")) != null) return fail("20003", "该订单已有售后申请");
        JSONArray details = req.params.getJSONArray("details");
        if (details == null || details.isEmpty()) return fail("20004", "请选择退货商品");
        JSONArray lines = o.getJSONArray("lines");
        BigDecimal amount = BigDecimal.ZERO;
        List<JSONObject> kept = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject d = details.getJSONObject(i);
            int n = (int) (d.getLongValue("orderDetailId") - o.getLongValue("orderId") * 100 - 1);
            if (n < 0 || n >= lines.size()) return fail("20005", "商品不属于该订单");
            JSONObject line = lines.getJSONObject(n);
            int qty = d.getIntValue("returnQty");
            if (qty <= 0 || qty > line.getIntValue("qty") - line.getIntValue("returnedQty")) return fail("20006", "退货数量超出可退数量");
            line.put("returnedQty", line.getIntValue("returnedQty") + qty);
            JSONObject l = line(req.data, o, n);
            JSONObject k = new JSONObject(true);
            k.put("orderGId", l.getLongValue("id"));
            k.put("skuId", l.getIntValue("skuId"));
            k.put("goodsId", l.getIntValue("goodsId"));
            k.put("itemName", l.getString("name"));
            k.put("itemSpecs", l.getString("spec"));
            k.put("pic", l.getString("pic"));
            k.put("unitName", l.getString("unit"));
            k.put("price", l.getString("price"));
            k.put("realPrice", l.getString("price"));
            k.put("applyQty", qty);
            k.put("returnQty", String.valueOf(qty));
            k.put("returnType", d.getIntValue("returnType"));
            k.put("reason", d.getString("reason"));
            k.put("reasonChoses", d.getString("reasonChoses") == null ? "" : d.getString("reasonChoses"));
            k.put("returnFile", d.getString("returnFile"));
            k.put("couponAmount", "0.00");
            kept.add(k);
            amount = amount.add(new BigDecimal(l.getString("price")).multiply(new BigDecimal(qty)));
        }
        JSONObject store = req.data.store(o.getString("siteId"));
        JSONObject r = new JSONObject(true);
        r.put("returnId", Long.parseLong(req.data.newId()));
        r.put("returnNo", "TH" + r.getString("returnId"));
        r.put("orderId", o.getString("orderId"));
        r.put("orderNo", o.getString("orderNo"));
        r.put("userId", user.getString("userId"));
        r.put("returnWay", "CFD".equals(req.str("returnWay")) ? "上门取货" : req.str("returnWay"));
        r.put("linkman", store == null ? user.getString("name") : store.getString("linkmen"));
        r.put("phone", store == null ? user.getString("phone") : store.getString("tel"));
        r.put("addr", store == null ? "" : store.getString("province") + store.getString("city") + store.getString("area") + store.getString("address"));
        r.put("busiPhone", "4000000000");
        r.put("applyReturnAmount", money(amount));
        r.put("closeStatus", 0);
        r.put("applyTime", ShopData.now());
        r.put("details", kept);
        req.data.list("returns").add(r);
        return ok("售后申请已提交", null);
    }

    /** The order's open return as ReturnDetailData (data). */
    static Object returnInfo(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        JSONObject r = o == null ? null : openReturn(req.data, o.getString("orderId"));
        if (r == null) return fail("20001", "暂无售后记录");
        return ok("操作成功", r);
    }

    /** Withdraws the open return; its quantities may be returned again. */
    static Object closeReturn(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        JSONObject r = o == null ? null : openReturn(req.data, o.getString("orderId"));
        if (r == null || !r.getString("returnId").equals(req.str("returnId"))) return fail("20001", "售后申请不存在");
        JSONArray lines = o.getJSONArray("lines");
        for (int i = 0; i < r.getJSONArray("details").size(); i++) {
            JSONObject d = r.getJSONArray("details").getJSONObject(i);
            JSONObject line = lines.getJSONObject((int) (d.getLongValue("orderGId") - o.getLongValue("orderId") * 100 - 1));
            line.put("returnedQty", line.getIntValue("returnedQty") - d.getIntValue("applyQty"));
        }
        r.put("closeStatus", 1);
        r.put("closeTime", ShopData.now());
        return ok("已撤销售后申请", null);
    }

    // ---- refunds, returns and exchanges (web/asset/order/...) ----

    /** The user's orders with an after-sales request (OrderResult: state, rows, totalPage). */
    static Object serviceOrders(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newestFirst(req.data.orders)) {
            if (user.getString("userId").equals(o.getString("userId")) && service(req.data, o) != null) rows.add(row(req.data, o));
        }
        JSONObject reply = ShopHandlers.page(req, rows, false);
        reply.put("rows", reply.getJSONObject("data").get("rows"));
        return reply;
    }

    /** returnOrder {processStatus, type, status, price, memo, applyExp, sellerShipTime} of the order's request. */
    static Object serviceInfo(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        JSONObject s = o == null ? null : service(req.data, o);
        if (s == null) return fail("20001", "暂无售后申请");
        JSONObject r = new JSONObject(true);
        for (String k : Arrays.asList("processStatus", "type", "status", "price", "memo", "applyExp", "emsName", "emsNo")) {
            r.put(k, s.getString(k) == null ? "" : s.getString(k));
        }
        r.put("sellerShipTime", s.getString("createTime"));
        JSONObject reply = ok("操作成功", r);
        reply.put("returnOrder", r);
        return reply;
    }

    /**
     * type 1 refund (a paid order not yet shipped, all lines), 2/3 return/exchange of all lines, 4/5 of the ticked
     * orderDetailIdArr (a delivered order). A refund waits for the platform (processStatus 0); a return or exchange
     * is accepted at once (processStatus 2, status 2) so the buyer sends the goods back. file0..N are kept in uploads.
     */
    static Object apply(ShopServer.Request req, String type) {
        JSONObject user = req.user();
        JSONObject o = order(req, user);
        if (o == null) return fail("20001", "订单不存在");
        if (!type.matches("[1-5]")) return fail("20002", "服务类型错误");
        if (req.str("applyExp").isEmpty()) return fail("20003", "请选择原因");
        if (service(req.data, o) != null) return fail("20004", "该订单已在售后处理中");
        int status = o.getIntValue("orderStatus");
        if (type.equals("1") ? status != 2 : status < 3) return fail("20005", type.equals("1") ? "该订单不能仅退款" : "订单未发货，不能退换货");
        List<String> ids = new ArrayList<>();
        for (String id : req.str("orderDetailIdArr").split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        BigDecimal price = BigDecimal.ZERO;
        List<JSONObject> lines = lines(req.data, o);
        List<String> taken = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.get(i);
            if (l.getString("status").equals("0") && (type.matches("[123]") || ids.contains(l.getString("id")))) {
                taken.add(l.getString("id"));
                price = price.add(new BigDecimal(l.getString("price")).multiply(new BigDecimal(l.getIntValue("qty"))));
            }
        }
        if (taken.isEmpty()) return fail("20006", "请选择商品");
        List<String> pics = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            JSONObject up = new JSONObject(true);
            up.put("path", "upload/" + req.data.newId() + ".jpg");
            up.put("bytes", f.getValue());
            up.put("oldUrlPath", "");
            req.data.list("uploads").add(up);
            pics.add(up.getString("path"));
        }
        JSONObject s = new JSONObject(true);
        s.put("id", req.data.newId());
        s.put("orderId", o.getString("orderId"));
        s.put("userId", user.getString("userId"));
        s.put("type", type);
        s.put("processStatus", type.equals("1") ? "0" : "2");
        s.put("status", type.equals("1") ? "0" : "2");
        s.put("price", type.equals("3") || type.equals("5") ? "0.00" : money(price));
        s.put("applyExp", req.str("applyExp"));
        s.put("memo", req.str("memo"));
        s.put("lineIds", taken);
        s.put("pics", pics);
        s.put("createTime", ShopData.now());
        req.data.list("services").add(s);
        return ok("申请已提交", null);
    }

    /** The courier and waybill of the goods sent back; a return then waits for its refund. */
    static Object sendBack(ShopServer.Request req) {
        JSONObject o = order(req, req.user());
        JSONObject s = o == null ? null : service(req.data, o);
        if (s == null || s.getString("type").equals("1")) return fail("20001", "暂无退换货申请");
        if (!"2".equals(s.getString("processStatus"))) return fail("20002", "申请尚未通过");
        if (req.str("emsNo").isEmpty() || req.str("emsCom").isEmpty()) return fail("20003", "请填写快递信息");
        s.put("emsCom", req.str("emsCom"));
        s.put("emsName", req.str("emsNm"));
        s.put("emsNo", req.str("emsNo"));
        s.put("sendTime", ShopData.now());
        return ok("物流信息已提交", null);
    }

    // ---- complaints ----

    static Object complain(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject o = order(req, user);
        if (o == null) return fail("20001", "订单不存在");
        if (req.str("content").isEmpty() || req.str("complaintLabelId").isEmpty()) return fail("20002", "请填写投诉内容");
        JSONObject c = new JSONObject(true);
        c.put("id", req.data.newId());
        c.put("userId", user.getString("userId"));
        c.put("orderNo", o.getString("orderNo"));
        for (String k : Arrays.asList("content", "contactNum", "linkman", "type", "complaintLabelId", "complaintLabel")) c.put(k, req.str(k));
        JSONArray pics = req.params.getJSONArray("pics");
        c.put("pics", pics == null ? new JSONArray() : pics);
        c.put("handlingResult", "");
        c.put("createTime", ShopData.now());
        req.data.list("complaints").add(c);
        return ok("投诉已提交", null);
    }

    /** The user's complaints, newest first, each as its order's row with content and handlingResult (data = rows). */
    static Object complaints(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> mine = new ArrayList<>(req.data.list("complaints"));
        mine.sort((a, b) -> String.valueOf(b.getString("createTime")).compareTo(String.valueOf(a.getString("createTime"))));
        for (JSONObject c : mine) {
            JSONObject o = ShopData.find(req.data.orders, "orderNo", c.getString("orderNo"));
            if (o == null || !user.getString("userId").equals(c.getString("userId"))) continue;
            JSONObject r = row(req.data, o);
            r.put("content", c.getString("content"));
            r.put("handlingResult", c.getString("handlingResult"));
            rows.add(r);
        }
        return ShopHandlers.page(req, rows, true);
    }
}
