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
 * or a city's districts, from table regions {name, cities[{name, areas[]}]}).
 */
final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(ShopServer s) {
        s.on("addresss/getAddress.json", ProfileHandlers::regions);       // Constans.getAddress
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

    private static JSONObject named(String name) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        return o;
    }
}
