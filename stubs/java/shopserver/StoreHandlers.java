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
        s.on("crm/site/userAddShop.json", StoreHandlers::ownerAdds);              // Constans.addStore
        s.on("user/getUserList.json", StoreHandlers::owners);                     // Constans.getUserList
        s.on("crm/site/SalesManAddShop.json", req -> salesmanAdds(req, false));   // Constans.userAddShop
        s.on("crm/site/createShopkeeper.json", req -> salesmanAdds(req, true));   // Constans.createShopkeeper
        s.on("salesman/getSalesmanInfo.json", StoreHandlers::salesmanInfo);       // Constans.getSalesManDeatail
        s.on("crm/site/getStoreAllListForStorePic.json", req -> nearby(req, false)); // Constans.getListZbDp
        s.on("crm/site/getStoreListForStorePic.json", req -> nearby(req, true));     // Constans.getsellerUserDp
        s.on("crm/site/updateShopByYuserId.json", StoreHandlers::takeOver);        // Constans.updateByYuserId
        s.on("web/asset/seller/userdp/batchSetSalesman", StoreHandlers::assign);   // Constans.batchSetSalesman
        s.on("web/asset/seller/userdp/queryAllPerimeterDealers", StoreHandlers::dealers); // Constans.getAllqueryPerimeterDealers
        s.on("web/asset/seller/userdp/queryPerimeterDealers", StoreHandlers::dealers);    // Constans.queryPerimeterDealers
        s.on("web/asset/seller/userdp/addSellerUserDp", StoreHandlers::salesmanAddsWithFiles); // Constans.addSellerUserDp
        s.on("web/asset/seller/userdp/addDealer", StoreHandlers::addDealer);              // Constans.addDealer
        s.on("salesman/updateSalesMan.json", StoreHandlers::updateSalesman);      // Constans.updateSalesMan
    }

    /** The store of the id the user owns or looks after, or null. */
    static JSONObject mine(ShopServer.Request req, String id) {
        JSONObject store = req.data.store(id);
        return store != null && req.data.storesOf(req.user()).contains(store) ? store : null;
    }

    /** dpId: the store, its salesman, pictures and order count. */
    static Object detail(ShopServer.Request req) {
        JSONObject store = ShopData.isSalesman(req.user()) ? req.data.store(req.str("dpId")) : mine(req, req.str("dpId"));
        if (store == null) return fail("20001", "店铺不存在");
        JSONObject row = ShopHandlers.storeRow(req.data, store);
        row.put("dpZt", String.valueOf(mapState(store)));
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

    /** A store owner applies for a store of their own (dpName, tel, the store fields, picList, tags); it awaits review. */
    static Object ownerAdds(ShopServer.Request req) {
        JSONObject user = req.user();
        if (ShopData.isSalesman(user)) return fail("20002", "请使用店主账号添加店铺");
        if (req.str("dpName").isEmpty()) return fail("20003", "店铺名称不能为空");
        JSONObject store = newStore(req, "2");
        store.put("ownerPhone", user.getString("phone"));
        return ok("添加店铺成功", store.getString("id"));
    }

    /** phone (part of it): the store owners whose phone holds it, as UserBean rows. */
    static Object owners(ShopServer.Request req) {
        req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : req.data.users) {
            if (!ShopData.isSalesman(u) && u.getString("phone").contains(req.str("phone"))) {
                JSONObject r = new JSONObject(true);
                r.put("id", u.getString("userId"));
                r.put("userId", u.getString("userId"));
                r.put("nickname", u.getString("nickname"));
                r.put("phone", u.getString("phone"));
                r.put("userPhone", u.getString("phone"));
                r.put("pic", u.getString("headpic"));
                rows.add(r);
            }
        }
        return ShopHandlers.page(req, rows, false);
    }

    /**
     * A salesman adds a store he will look after, awaiting review: for the owner of suserId
     * (SalesManAddShop), or creating the owner's account for tel (createShopkeeper; no password
     * yet, the owner sets one with 忘记密码).
     */
    static Object salesmanAdds(ShopServer.Request req, boolean createOwner) {
        JSONObject user = req.user();
        if (!ShopData.isSalesman(user)) return fail("20002", "仅业务员可添加");
        if (req.str("dpName").isEmpty()) return fail("20003", "店铺名称不能为空");
        JSONObject owner;
        if (createOwner) {
            if (req.data.userByPhone(req.str("tel")) != null) return fail("20004", "该手机号已被注册");
            owner = new JSONObject(true);
            owner.put("userId", req.data.newId());
            owner.put("phone", req.str("tel"));
            owner.put("passwordMd5", "");
            owner.put("userRole", "2");
            for (String key : new String[]{"name", "nickname", "realName"}) owner.put(key, req.str("linkmen"));
            owner.put("headpic", "");
            owner.put("money", "0.00");
            owner.put("permissionList", new JSONArray());
            owner.put("createTime", ShopData.now());
            req.data.users.add(owner);
        } else {
            owner = req.data.userById(req.str("suserId"));
            if (owner == null || ShopData.isSalesman(owner)) return fail("20005", "请选择店主");
        }
        JSONObject store = newStore(req, "2");
        store.put("ownerPhone", owner.getString("phone"));
        store.put("salesmanPhone", user.getString("phone"));
        return ok("添加店铺成功", store.getString("id"));
    }

    /**
     * The salesman's profile as SalesManDetails: salesAuditStatus "1" 等待审核 (locked, as the
     * screen shows it), "2" passed, "3" rejected; ID-card pictures [{id, type, picAddress}].
     */
    static Object salesmanInfo(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!ShopData.isSalesman(user)) return fail("20002", "不是业务员账号");
        JSONObject d = new JSONObject(true);
        d.put("id", user.getIntValue("userId"));
        d.put("auditStatus", salesState(user));
        d.put("salesName", user.getString("name"));
        d.put("phone", user.getString("phone"));
        d.put("pic", user.getString("headpic"));
        d.put("province", user.getString("province"));
        d.put("city", user.getString("city"));
        d.put("area", user.getString("area"));
        d.put("detailAddress", user.getString("address"));
        d.put("salesmanPicVo", user.getJSONArray("idCardPics") == null ? new JSONArray() : user.getJSONArray("idCardPics"));
        return ok("操作成功", d);
    }

    /** salesManJsonStr (SaleBean: salesName, province, city, area, detailAddress), picList [{type, picAddress}]. */
    static Object updateSalesman(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!ShopData.isSalesman(user)) return fail("20002", "不是业务员账号");
        if (salesState(user).equals("1")) return fail("20003", "资料审核中，暂不能修改");
        JSONObject bean = JSON.parseObject(req.str("salesManJsonStr"));
        if (bean == null || bean.getString("salesName") == null || bean.getString("salesName").isEmpty()) {
            return fail("20004", "业务员名称不能为空");
        }
        user.put("name", bean.getString("salesName"));
        user.put("realName", bean.getString("salesName"));
        for (String key : new String[]{"province", "city", "area"}) user.put(key, bean.getString(key));
        user.put("address", bean.getString("detailAddress"));
        JSONArray pics = new JSONArray();
        for (Object o : JSON.parseArray(req.str("picList").isEmpty() ? "[]" : req.str("picList"))) {
            JSONObject p = (JSONObject) o;
            if (p.getString("picAddress") != null && !p.getString("picAddress").isEmpty()) pics.add(p);
        }
        user.put("idCardPics", pics);
        user.put("salesAuditStatus", "1");
        return ok("修改成功", null);
    }

    private static String salesState(JSONObject user) {
        return user.getString("salesAuditStatus") == null ? "1" : user.getString("salesAuditStatus");
    }

    /** On the map: 1 营业 (approved), 3 待派发 (a salesman may take it over), 2 the rest (in review). */
    static int mapState(JSONObject store) {
        String st = store.getString("auditStatus");
        return "1".equals(st) ? 1 : "4".equals(st) ? 3 : 2;
    }

    /** Kilometres between two points (equirectangular; fine at city scale). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * 6371;
    }

    /** lat, lng (and dpName for a search): the stores within 20 km, nearest first, as Merchant rows. */
    static Object nearby(ShopServer.Request req, boolean byName) {
        req.user();
        final double lat = parse(req.str("lat"));
        final double lng = parse(req.str("lng"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : req.data.stores) {
            if (byName && !s.getString("dpName").contains(req.str("dpName"))) continue;
            if (km(lat, lng, parse(s.getString("latitude")), parse(s.getString("longitude"))) <= 20) found.add(s);
        }
        found.sort((a, b) -> Double.compare(km(lat, lng, parse(a.getString("latitude")), parse(a.getString("longitude"))),
                km(lat, lng, parse(b.getString("latitude")), parse(b.getString("longitude")))));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : found) {
            JSONObject m = new JSONObject(true);
            m.put("id", s.getIntValue("id"));
            m.put("dpName", s.getString("dpName"));
            m.put("address", s.getString("province") + s.getString("city") + s.getString("area") + s.getString("address"));
            m.put("latitude", s.getString("latitude"));
            m.put("longitude", s.getString("longitude"));
            m.put("dpZt", mapState(s));
            m.put("tel", s.getString("tel"));
            m.put("shopPicList", pics(s));
            rows.add(m);
        }
        return ok("操作成功", rows);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** id: a store waiting to be dispatched (待派发) is taken over by the salesman and goes to review. */
    static Object takeOver(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject store = req.data.store(req.str("id"));
        if (!ShopData.isSalesman(user)) return fail("20002", "仅业务员可操作");
        if (store == null || mapState(store) != 3) return fail("20001", "该店铺不可提交审核");
        store.put("salesmanPhone", user.getString("phone"));
        store.put("auditStatus", "2");
        return ok("提交审核成功", null);
    }

    /** idStr "3,7,": the salesman looks after these stores from now on. */
    static Object assign(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!ShopData.isSalesman(user)) return fail("20002", "仅业务员可操作");
        int n = 0;
        for (String id : req.str("idStr").split(",")) {
            JSONObject store = req.data.store(id.trim());
            if (store != null) {
                store.put("salesmanPhone", user.getString("phone"));
                n++;
            }
        }
        return n == 0 ? fail("20001", "请先加入门店") : ok("设置成功", n);
    }

    /** latitude, longitude, name (optional): the dealers within 20 km as DealerList (state, dealerList). */
    static Object dealers(ShopServer.Request req) {
        req.user();
        double lat = parse(req.str("latitude"));
        double lng = parse(req.str("longitude"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : req.data.list("dealers")) {
            if (d.getString("dealerName").contains(req.str("name"))
                    && km(lat, lng, parse(d.getString("latitude")), parse(d.getString("longitude"))) <= 20) {
                rows.add(d);
            }
        }
        JSONObject reply = ok("操作成功", rows);
        reply.put("dealerList", rows);
        return reply;
    }

    /** The pictures sent inline as file0..fileN, kept as uploads; their stored paths. */
    static List<String> keepFiles(ShopServer.Request req) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; req.files.containsKey("file" + i); i++) {
            JSONObject up = new JSONObject(true);
            up.put("path", "upload/" + req.data.newId() + ".jpg");
            up.put("bytes", req.files.get("file" + i));
            up.put("oldUrlPath", "");
            req.data.list("uploads").add(up);
            paths.add(up.getString("path"));
        }
        return paths;
    }

    /** A salesman adds a store he looks after, with its dealer (dealerId) and pictures file0..n; it awaits review. */
    static Object salesmanAddsWithFiles(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!ShopData.isSalesman(user)) return fail("20002", "仅业务员可添加");
        if (req.str("dpName").isEmpty()) return fail("20003", "商家名称不能为空");
        JSONObject store = newStore(req, "2");
        store.put("salesmanPhone", user.getString("phone"));
        store.put("dealerId", req.str("dealerId"));
        JSONArray pics = new JSONArray();
        for (String path : keepFiles(req)) {
            JSONObject p = new JSONObject(true);
            p.put("pic", path);
            p.put("type", 1);
            pics.add(p);
        }
        store.put("shopPicList", pics);
        store.put("pic", pics.isEmpty() ? "" : pics.getJSONObject(0).getString("pic"));
        return ok("添加店铺成功", store.getString("id"));
    }

    /** dealerName, linkMan, linkPhone, address, longitude, latitude, remo, mapAddress, city, pictures file0..n. */
    static Object addDealer(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!ShopData.isSalesman(user)) return fail("20002", "仅业务员可添加");
        if (req.str("dealerName").isEmpty()) return fail("20003", "经销商名称不能为空");
        JSONObject d = new JSONObject(true);
        d.put("id", req.data.newId());
        for (String key : new String[]{"dealerName", "linkMan", "linkPhone", "address", "longitude", "latitude", "remo", "mapAddress", "city"}) {
            d.put(key, req.str(key));
        }
        d.put("pics", keepFiles(req));
        d.put("salesmanPhone", user.getString("phone"));
        req.data.list("dealers").add(d);
        return ok("添加经销商成功", d.getString("id"));
    }

    /** A new store record from the request's store fields, in the given review state, without owner or salesman. */
    static JSONObject newStore(ShopServer.Request req, String auditStatus) {
        JSONObject store = new JSONObject(true);
        String id = req.data.newId();
        store.put("id", id);
        store.put("dpId", id);
        store.put("pic", "");
        take(req, store);
        if (!store.containsKey("shopPicList")) store.put("shopPicList", new JSONArray());
        if (!store.containsKey("tags")) store.put("tags", new JSONArray());
        store.put("auditStatus", auditStatus);
        store.put("ownerPhone", "");
        store.put("salesmanPhone", "");
        store.put("minAmount", "0");
        store.put("mergePay", "0");
        store.put("createTime", ShopData.now());
        req.data.stores.add(store);
        return store;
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
