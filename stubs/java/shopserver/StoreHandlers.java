// Stand-in shop server, stores (CRM): lists, detail, adding, review, binding, tags, map, salesman profile.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Stores keep auditStatus "1" 已完成 (approved), "2" 待审核, "3" rejected (reason dpYy), "4" 待派发;
 * tags [{tagId, tagName}] and shopPicList [{id, pic, type}] (1 storefront, 2 licence, 3 second
 * licence). Readers: getShopDetail -> StoreDetailsData (data.shopVo / storeDetails = DataBean,
 * salesmanVo = SalesManDetails, shopPicVos, orderCount); tag lists -> LabelBeanResult; editShop
 * -> code/msg.
 */
final class StoreHandlers {

    private StoreHandlers() {
    }

    static void register(ShopServer s) {
        s.on("crm/site/getShopDetail.json", StoreHandlers::detail);               // Constans.queryStoreDetails
        s.on("crm/site/getTagRelationList.json", StoreHandlers::storeTags);       // Constans.tagRelationLis
        s.on("crm/site/getTagList.json", req -> ok("操作成功", labels(req.data.list("storeTagList")))); // Constans.tagList
        s.on("crm/site/editShop.json", StoreHandlers::edit);                      // Constans.editStoreDetails
        s.on("crm/site/querySalesmanUnBindShopList.json", StoreHandlers::byState); // Constans.querSellerUserDpList
        s.on("crm/site/getSalesStoreNotCompleteList.json", req -> deals(req, false)); // Constans.getBusinessDealShopDateils
        s.on("crm/site/getSalesStoreCompleteList.json", req -> deals(req, true));     // Constans.getHaveDealShopList
        s.on("salesDepot/getSalesDepot.json", req -> ok("操作成功", req.data.list("salesDepots"))); // Constans.getAllSalesDepot
        s.on("crm/site/auditShop.json", StoreHandlers::audit);                    // Constans.salesaudit
        s.on("crm/site/shopBindingUser.json", StoreHandlers::bindOwner);          // Constans.shopBindingUser
    }

    /** The store of the id the user owns or looks after, or null. */
    static JSONObject mine(ShopServer.Request req, String id) {
        JSONObject store = req.data.store(id);
        return store != null && req.data.storesOf(req.user()).contains(store) ? store : null;
    }

    /** dpId: the store, its salesman, pictures and order count. */
    static Object detail(ShopServer.Request req) {
        JSONObject store = mine(req, req.str("dpId"));
        if (store == null) return fail("20001", "店铺不存在");
        JSONObject row = ShopHandlers.storeRow(req.data, store);
        JSONObject salesman = req.data.userByPhone(store.getString("salesmanPhone"));
        JSONObject vo = null;
        if (salesman != null) {
            vo = new JSONObject(true);
            vo.put("id", salesman.getString("userId"));
            vo.put("salesName", salesman.getString("name"));
            vo.put("phone", salesman.getString("phone"));
            vo.put("pic", salesman.getString("headpic"));
        }
        int orders = 0;
        for (JSONObject o : req.data.orders) {
            if (store.getString("id").equals(o.getString("siteId"))) orders++;
        }
        JSONObject d = new JSONObject(true);
        d.put("shopVo", row);
        d.put("storeDetails", row);
        d.put("salesmanVo", vo);
        d.put("shopPicVos", pics(store));
        d.put("orderNum", orders);
        d.put("orderCount", new String[]{String.valueOf(orders)});
        return ok("操作成功", d);
    }

    /** pId: the store's tags, each as LabelBean (id = tagId). */
    static Object storeTags(ShopServer.Request req) {
        JSONObject store = req.data.store(req.str("pId"));
        return ok("操作成功", labels(store == null ? new ArrayList<>() : tags(store)));
    }

    /** id and the store's fields; the store goes back to review (审核中). */
    static Object edit(ShopServer.Request req) {
        JSONObject store = mine(req, req.str("id"));
        if (store == null) return fail("20001", "店铺不存在");
        if (req.str("dpName").isEmpty()) return fail("20002", "店铺名称不能为空");
        take(req, store);
        store.put("auditStatus", "2");
        store.remove("dpYy");
        return ok("修改成功", null);
    }

    /** status (4 待派发, 2 待审核, 1 已完成) and a name filter (name or dpName): the salesman's stores in that state. */
    static Object byState(ShopServer.Request req) {
        String name = req.str("name").isEmpty() ? req.str("dpName") : req.str("name");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : req.data.storesOf(req.user())) {
            if (s.getString("auditStatus").equals(req.str("status")) && s.getString("dpName").contains(name)) {
                rows.add(ShopHandlers.storeRow(req.data, s));
            }
        }
        return ShopHandlers.page(req, rows, false);
    }

    /**
     * queryDateType 1 today, 2 this week, 3 this month, 5 last month, 6 customStartDate..customEndDate:
     * the salesman's approved stores with paid orders in that time (dealt) or without (not dealt).
     */
    static Object deals(ShopServer.Request req, boolean dealt) {
        String[] range = range(req);
        List<JSONObject> rows = new ArrayList<>();
        int orderCount = 0;
        BigDecimal turnover = BigDecimal.ZERO;
        for (JSONObject s : req.data.storesOf(req.user())) {
            if (!"1".equals(s.getString("auditStatus"))) continue;
            int n = 0;
            BigDecimal money = BigDecimal.ZERO;
            String lately = "";
            for (JSONObject o : req.data.orders) {
                if (!s.getString("id").equals(o.getString("siteId")) || o.getIntValue("orderStatus") < 2) continue;
                String time = o.getString("createTime");
                if (time.compareTo(lately) > 0) lately = time;
                if (time.compareTo(range[0]) >= 0 && time.compareTo(range[1]) <= 0) {
                    n++;
                    money = money.add(new BigDecimal(o.getString("orderAmount")));
                }
            }
            if ((n > 0) != dealt) continue;
            JSONObject row = ShopHandlers.storeRow(req.data, s);
            row.put("haveDealOrderNum", String.valueOf(n));
            row.put("haveDealMoney", money.setScale(2).toPlainString());
            row.put("latelyDate", lately.isEmpty() ? "" : lately.substring(0, 10));
            row.put("latelyToDay", lately.isEmpty() ? "0" : String.valueOf(
                    (System.currentTimeMillis() - Timestamp.valueOf(lately).getTime()) / 86400000L));
            rows.add(row);
            orderCount += n;
            turnover = turnover.add(money);
        }
        JSONObject reply = ShopHandlers.page(req, rows, false);
        if (dealt) {
            JSONObject d = new JSONObject(true);
            d.put("orderNum", orderCount);
            d.put("dpNum", rows.size());
            d.put("turnoverThisMonth", turnover.setScale(2).toPlainString());
            d.put("activityRateThisMonth", String.valueOf(rows.size() * 100 / Math.max(req.data.storesOf(req.user()).size(), 1)));
            d.put("shopGrid", reply.get("data"));
            reply.put("data", d);
        }
        return reply;
    }

    /** {from, to} as "yyyy-MM-dd HH:mm:ss" text for the request's queryDateType. */
    static String[] range(ShopServer.Request req) {
        Calendar c = Calendar.getInstance();
        String today = ShopData.day(0);
        switch (req.num("queryDateType", 1)) {
            case 2:
                int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                return new String[]{ShopData.day(-back) + " 00:00:00", today + " 23:59:59"};
            case 3:
                return new String[]{today.substring(0, 8) + "01 00:00:00", today + " 23:59:59"};
            case 5:
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.add(Calendar.DAY_OF_MONTH, -1);
                String last = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                return new String[]{last.substring(0, 8) + "01 00:00:00", last + " 23:59:59"};
            case 6:
                return new String[]{req.str("customStartDate"), req.str("customEndDate")};
            default:
                return new String[]{today + " 00:00:00", today + " 23:59:59"};
        }
    }

    /**
     * id (or storeId), auditStatus (or status) 1 approve / 3 reject, the store fields, salesDepotCode/Name,
     * shareUserId/Name, yuserId (the salesman who looks after it). Needs the permission MDSH.
     */
    static Object audit(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject store = mine(req, req.str("id").isEmpty() ? req.str("storeId") : req.str("id"));
        if (store == null) return fail("20001", "店铺不存在");
        if (!String.valueOf(user.get("permissionList")).contains("MDSH")) return fail("20003", "您没有审核权限!");
        String status = req.str("auditStatus").isEmpty() ? req.str("status") : req.str("auditStatus");
        if (!status.equals("1") && !status.equals("3")) return fail("20002", "审核结果有误");
        take(req, store);
        for (String key : new String[]{"salesDepotCode", "salesDepotName", "shareUserId", "shareUserName"}) {
            if (req.params.containsKey(key)) store.put(key, req.str(key));
        }
        JSONObject salesman = req.data.userById(req.str("yuserId"));
        if (salesman != null && ShopData.isSalesman(salesman)) store.put("salesmanPhone", salesman.getString("phone"));
        store.put("auditStatus", status);
        JSONObject reply = ok(status.equals("1") ? "审核通过" : "已驳回", null);
        reply.put("succes", true);
        return reply;
    }

    /** tel (or userPhone) of a registered store owner, id (or storeId): the owner is bound to the store. */
    static Object bindOwner(ShopServer.Request req) {
        JSONObject store = mine(req, req.str("id").isEmpty() ? req.str("storeId") : req.str("id"));
        String phone = req.str("tel").isEmpty() ? req.str("userPhone") : req.str("tel");
        JSONObject owner = req.data.userByPhone(phone);
        if (store == null) return fail("20001", "店铺不存在");
        if (owner == null || ShopData.isSalesman(owner)) return fail("20002", "该手机号不是店主账号");
        store.put("ownerPhone", phone);
        JSONObject reply = ok("绑定账号成功", null);
        reply.put("succes", true);
        return reply;
    }

    /** Copies the store fields a store screen sends onto the record. */
    static void take(ShopServer.Request req, JSONObject store) {
        for (String key : new String[]{"dpName", "tel", "linkmen", "province", "city", "area", "address",
                "mapAddress", "longitude", "latitude", "shopTypeId", "shopTypeName", "remo"}) {
            if (req.params.containsKey(key)) store.put(key, req.str(key));
        }
        if (req.params.containsKey("picList")) {
            JSONArray kept = new JSONArray();
            for (Object o : JSON.parseArray(req.str("picList"))) {
                JSONObject p = (JSONObject) o;
                if (p.getString("pic") != null && !p.getString("pic").isEmpty()) kept.add(p);
            }
            store.put("shopPicList", kept);
            for (Object o : kept) {
                if (((JSONObject) o).getIntValue("type") == 1) {
                    store.put("pic", ((JSONObject) o).getString("pic"));
                    break;
                }
            }
        }
        if (req.params.containsKey("tags")) {
            JSONArray kept = new JSONArray();
            for (Object o : JSON.parseArray(req.str("tags"))) {
                JSONObject t = (JSONObject) o;
                JSONObject tag = new JSONObject(true);
                tag.put("tagId", t.getString("tagId") != null ? t.getString("tagId") : t.getString("id"));
                tag.put("tagName", t.getString("tagName"));
                kept.add(tag);
            }
            store.put("tags", kept);
        }
    }

    static List<JSONObject> tags(JSONObject store) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray tags = store.getJSONArray("tags");
        for (int i = 0; tags != null && i < tags.size(); i++) out.add(tags.getJSONObject(i));
        return out;
    }

    static JSONArray pics(JSONObject store) {
        return store.getJSONArray("shopPicList") == null ? new JSONArray() : store.getJSONArray("shopPicList");
    }

    /** Tags as the app's LabelBean reads them: id, tagId, tagName. */
    static List<JSONObject> labels(List<JSONObject> tags) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : tags) {
            JSONObject l = new JSONObject(true);
            l.put("id", t.getString("tagId"));
            l.put("tagId", t.getString("tagId"));
            l.put("tagName", t.getString("tagName"));
            out.add(l);
        }
        return out;
    }
}
