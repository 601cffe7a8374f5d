// Stand-in shop server, cart endpoints in both styles the app sends: add, edit, delete, remove invalid.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * New style: addShopCar {addQty (added), goodsId, skuId, siteId}, editShopCar {addQty (the new total), goodsId,
 * skuId}, deleteShopCar / removeShopCar {skuids: [..]}. Old style: addShopCar {num, goodsId = the ware's id (a
 * SKU id)}, editShopCar {sellerWarexx: [{id: cart line id, num}]}, deleteShopCar {ids: cart line id}. Add and
 * edit answer data {sellerWareId, num, cartId} (MyUtils.addEditShops); a total of 0 drops the line.
 */
final class CartHandlers {

    private CartHandlers() {
    }

    static void register(ShopServer s) {
        s.on("shoppingCart/appendShoppingCart.json", CartHandlers::add);     // addShopCar
        s.on("shoppingCart/addShoppingCart.json", CartHandlers::edit);       // editShopCar
        s.on("shoppingCart/delShoppingCart.json", CartHandlers::delete);     // deleteShopCar, removeShopCar
    }

    static Object add(ShopServer.Request req) {
        JSONObject user = req.user();
        boolean oldStyle = req.str("skuId").isEmpty();
        int skuId = oldStyle ? req.num("goodsId", 0) : req.num("skuId", 0);
        JSONObject goods = req.data.goodsOfSku(skuId);
        if (goods == null && oldStyle) {
            goods = ShopData.find(req.data.goods, "goodsId", req.str("goodsId"));
            if (goods != null) skuId = goods.getJSONArray("skus").getJSONObject(0).getIntValue("skuId");
        }
        if (goods == null) return fail("20001", "商品不存在");
        int qty = req.num(oldStyle ? "num" : "addQty", 0);
        return setQty(req, user, goods, skuId, req.data.cartQty(user, skuId) + qty);
    }

    static Object edit(ShopServer.Request req) {
        JSONObject user = req.user();
        String warexx = req.str("sellerWarexx");
        if (!warexx.isEmpty()) {
            JSONArray list = JSON.parseArray(warexx);
            Object reply = fail("20001", "购物车商品不存在");
            for (int i = 0; i < list.size(); i++) {
                JSONObject w = list.getJSONObject(i);
                JSONObject line = ShopData.find(req.data.cart(user.getString("userId")), "shopcartId", w.getString("id"));
                if (line == null) return fail("20001", "购物车商品不存在");
                int skuId = line.getIntValue("skuId");
                reply = setQty(req, user, req.data.goodsOfSku(skuId), skuId, w.getIntValue("num"));
            }
            return reply;
        }
        int skuId = req.num("skuId", 0);
        JSONObject goods = req.data.goodsOfSku(skuId);
        if (goods == null) return fail("20001", "商品不存在");
        return setQty(req, user, goods, skuId, req.num("addQty", 0));
    }

    /** The user's line of the SKU gets the total; 0 or less removes it; stock and purchase limit are checked. */
    private static Object setQty(ShopServer.Request req, JSONObject user, JSONObject goods, int skuId, int total) {
        JSONObject sku = ShopData.sku(goods, skuId);
        List<JSONObject> cart = req.data.cart(user.getString("userId"));
        JSONObject line = req.data.cartLine(user, skuId);
        if (total > sku.getIntValue("stock")) return fail("20002", "库存不足");
        if (sku.getIntValue("buyLimit") > 0 && total > sku.getIntValue("buyLimit")) {
            return fail("20003", "超出限购数量" + sku.getIntValue("buyLimit"));
        }
        if (total <= 0) {
            if (line != null) cart.remove(line);
            line = null;
        } else if (line == null) {
            line = new JSONObject(true);
            line.put("shopcartId", req.data.newId());
            line.put("goodsId", goods.getString("goodsId"));
            line.put("skuId", skuId);
            line.put("qty", total);
            String site = req.str("siteId");
            line.put("siteId", req.data.sites.containsKey(user.getString("userId"))
                    ? req.data.sites.get(user.getString("userId")) : site);
            cart.add(line);
        } else {
            line.put("qty", total);
        }
        JSONObject data = new JSONObject(true);
        data.put("sellerWareId", String.valueOf(skuId));
        data.put("skuId", skuId);
        data.put("goodsId", goods.getString("goodsId"));
        data.put("num", String.valueOf(Math.max(total, 0)));
        data.put("cartId", line == null ? "" : line.getString("shopcartId"));
        return ok(total > 0 ? "加入购物车成功" : "已移出购物车", data);
    }

    /** skuids: SKUs to drop; ids: a cart line id (old style). */
    static Object delete(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONArray skuIds = req.params.getJSONArray("skuids");
        List<String> gone = new ArrayList<>();
        for (Iterator<JSONObject> it = req.data.cart(user.getString("userId")).iterator(); it.hasNext(); ) {
            JSONObject line = it.next();
            boolean hit = skuIds != null ? skuIds.contains(line.getIntValue("skuId")) || skuIds.contains(line.getString("skuId"))
                    : line.getString("shopcartId").equals(req.str("ids"));
            if (hit) {
                gone.add(line.getString("skuId"));
                it.remove();
            }
        }
        if (gone.isEmpty()) return fail("20001", "购物车商品不存在");
        return ok("删除成功", gone);
    }
}
