// Stand-in shop server, profile, addresses, messages, feedback, qualifications, authorisation.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: getAddress -> SelectPlaceActivity (data = [{name}] of provinces, a province's cities,
 * or a city's districts, from table regions {name, cities[{name, areas[]}]}); addresses ->
 * AddressList / AddressDetail ({state, data}), the rest {state, msg}. Table addresses: {id, userId,
 * name, phone, province, city, area, address, status (3 default, 1 other)}.
 */
final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(ShopServer s) {
        s.on("addresss/getAddress.json", ProfileHandlers::regions);       // Constans.getAddress
        s.on("user/updateUserInfo.json", ProfileHandlers::updateUserInfo); // Constans.updateUserInfo
        s.on("web/asset/address/load", ProfileHandlers::addresses);       // Constans.load
        s.on("web/asset/address/getAddrById", ProfileHandlers::address);  // Constans.getAddrById
        s.on("web/asset/address/add", req -> saveAddress(req, null));    // Constans.add
        s.on("web/asset/address/update", req -> saveAddress(req, req.str("id"))); // Constans.update
        s.on("web/asset/address/delete", ProfileHandlers::deleteAddress); // Constans.delete
    }

    /** token and one of sex ("1"/"2"), nickname, birthday (yyyy-MM-dd), pic (an uploaded path); getUserInfo then shows it. */
    static Object updateUserInfo(ShopServer.Request req) {
        JSONObject user = req.user();
        if (req.params.containsKey("sex")) {
            if (!req.str("sex").matches("[12]")) return fail("20001", "性别不正确");
            user.put("sex", req.str("sex"));
        } else if (req.params.containsKey("nickname")) {
            if (req.str("nickname").isEmpty()) return fail("20002", "昵称不能为空");
            user.put("nickname", req.str("nickname"));
        } else if (req.params.containsKey("birthday")) {
            if (!req.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) return fail("20003", "生日不正确");
            user.put("birthday", req.str("birthday"));
        } else if (req.params.containsKey("pic")) {
            if (ShopData.find(req.data.list("uploads"), "path", req.str("pic")) == null) return fail("20004", "头像未上传");
            user.put("headpic", req.str("pic"));
        } else {
            return fail("20005", "没有要修改的资料");
        }
        return ok("修改成功", null);
    }

    /** No parameter: provinces; province: its cities; province and city: the city's districts. */
    static Object regions(ShopServer.Request req) {
        JSONObject province = ShopData.find(req.data.list("regions"), "name", req.str("province"));
        List<JSONObject> out = new ArrayList<>();
        if (req.str("province").isEmpty()) {
            for (JSONObject p : req.data.list("regions")) out.add(named(p.getString("name")));
            return ok("操作成功", out);
        }
        if (province == null) return fail("20001", "没有该省份");
        JSONArray cities = province.getJSONArray("cities");
        for (int i = 0; i < cities.size(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (req.str("city").isEmpty()) {
                out.add(named(city.getString("name")));
            } else if (req.str("city").equals(city.getString("name"))) {
                for (Object area : city.getJSONArray("areas")) out.add(named(String.valueOf(area)));
                return ok("操作成功", out);
            }
        }
        return req.str("city").isEmpty() ? ok("操作成功", out) : fail("20002", "没有该城市");
    }

    /** The user's addresses, the default one first. */
    static Object addresses(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : req.data.list("addresses")) {
            if (!a.getString("userId").equals(user.getString("userId"))) continue;
            if (a.getIntValue("status") == 3) out.add(0, a);
            else out.add(a);
        }
        return ok("操作成功", out);
    }

    private static JSONObject ownAddress(ShopServer.Request req, String id) {
        JSONObject a = ShopData.find(req.data.list("addresses"), "id", id);
        return a != null && a.getString("userId").equals(req.user().getString("userId")) ? a : null;
    }

    static Object address(ShopServer.Request req) {
        JSONObject a = ownAddress(req, req.str("id"));
        return a == null ? fail("20001", "地址不存在") : ok("操作成功", a);
    }

    /** name, phone, province, city, area, address, tp (3 makes it the default); id null adds one. */
    static Object saveAddress(ShopServer.Request req, String id) {
        JSONObject user = req.user();
        JSONObject a = id == null ? new JSONObject(true) : ownAddress(req, id);
        if (a == null) return fail("20001", "地址不存在");
        if (req.str("name").isEmpty() || !req.str("phone").matches("1\\d{10}")) return fail("20002", "请填写收货人和手机号码");
        if (req.str("province").isEmpty() || req.str("address").isEmpty()) return fail("20003", "请填写所在地区和详细地址");
        int status = req.str("tp").equals("3") ? 3 : 1;
        if (status == 3) {
            for (JSONObject o : req.data.list("addresses")) {
                if (o.getString("userId").equals(user.getString("userId"))) o.put("status", 1);
            }
        }
        if (id == null) {
            a.put("id", req.data.newId());
            a.put("userId", user.getString("userId"));
            req.data.list("addresses").add(a);
        }
        for (String k : new String[]{"name", "phone", "province", "city", "area", "address"}) a.put(k, req.str(k));
        a.put("status", status);
        return ok(id == null ? "添加成功" : "修改成功", a.getString("id"));
    }

    static Object deleteAddress(ShopServer.Request req) {
        JSONObject a = ownAddress(req, req.str("id"));
        if (a == null) return fail("20001", "地址不存在");
        req.data.list("addresses").remove(a);
        return ok("删除成功", null);
    }

    private static JSONObject named(String name) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        return o;
    }
}
