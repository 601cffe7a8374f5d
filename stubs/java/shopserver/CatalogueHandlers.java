// Stand-in shop server, catalogue: search, product page, brand lists, comments, favourites, share picture.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: search -> NewWareListData (data.rows); hot types -> SortList.typeList; detail -> GetWareDetailData
 * (data with goodsDetailSkuList of SkuBean, goods.id = the SKU, goods.wareId = its class id); related and
 * brand goods -> WareListData / DataResultData (data.rows of SellerWare, data.wareBrand); favourites ->
 * CollectList (data.rows); comments -> top-level state, total, rows (GetAllComment). Favourites live in table
 * "collects" {id, userId, goodsId, skuId}, comments in "comments" {id, goodsId, userId, nickname, content,
 * commentTime}. The share picture is a PNG drawn from the ware's record.
 */
final class CatalogueHandlers {

    private CatalogueHandlers() {
    }

    static void register(ShopServer s) {
        s.on("toSearch/searchGoods.json", CatalogueHandlers::search);                  // searceWare
        s.on("web/asset/ware/getWareType", CatalogueHandlers::hotTypes);               // getWareType
        s.on("goods/detail/goodsDetail.json", CatalogueHandlers::detail);              // getWareDetail
        s.on("collect/isCollect.json", CatalogueHandlers::isCollect);                  // isCollect
        s.on("collect/addOrDel.json", CatalogueHandlers::addOrDelete);                 // addOrDelete
        s.on("collect/list.json", CatalogueHandlers::collectList);                     // getCollectList
        s.on("web/asset/sellerWareComment/getAllComment", CatalogueHandlers::comments); // getAllComment
        s.on("web/asset/sellerWareComment/addComment", CatalogueHandlers::addComment);  // addComment
        s.on("goods/detail/getRelationRecommend.json", CatalogueHandlers::related);    // getRelationRecommend
        s.on("goods/detail/getBrandDetail.json", CatalogueHandlers::brandGoods);       // getBrandDetailById
        s.on("web/asset/seller/ware/shareSellerWare", CatalogueHandlers::share);       // shareSellerWare
    }

    /** name (goods or SKU name) or barCode, typeId (a category, WareActivity); sortPattern 20 sales, 30 newest, 2 price high, 3 price low. */
    static Object search(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        String name = req.str("name");
        String barCode = req.str("barCode");
        List<JSONObject> rows = new ArrayList<>();
        JSONObject type = req.data.category("id", req.str("typeId"));
        for (JSONObject g : type == null ? req.data.goods : ShopHandlers.matching(req.data, type.getString("code"))) {
            if (!barCode.isEmpty() && !barCode.equals(g.getString("barCode"))) continue;
            JSONArray skus = g.getJSONArray("skus");
            for (int i = 0; i < skus.size(); i++) {
                JSONObject sku = skus.getJSONObject(i);
                if (!name.isEmpty() && !g.getString("goodsName").contains(name) && !sku.getString("skuName").contains(name)) continue;
                // WareActivity (typeId) reads the zone rows' fields: price (what it sells for), oldPrice, sellNum, params.
                rows.add(type == null ? ShopHandlers.goodsRow(req.data, g, sku, user) : ZoneHandlers.row(req.data, g, sku, user, null));
            }
        }
        String sort = req.str("sortPattern");
        if (sort.equals("20")) rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("saledQuantity")).reversed());
        if (sort.equals("30")) Collections.reverse(rows);
        if (sort.equals("2")) rows.sort(Comparator.comparing((JSONObject r) -> new BigDecimal(r.getString("discountPrice"))).reversed());
        if (sort.equals("3")) rows.sort(Comparator.comparing((JSONObject r) -> new BigDecimal(r.getString("discountPrice"))));
        return ShopHandlers.page(req, rows, false);
    }

    /** The second-level classes, offered as hot search words. */
    static Object hotTypes(ShopServer.Request req) {
        List<JSONObject> types = new ArrayList<>();
        for (JSONObject c : req.data.categories) {
            if (!"0".equals(c.getString("pid"))) types.add(c.clone());
        }
        JSONObject reply = ok("操作成功", types);
        reply.put("typeList", types);
        return reply;
    }

    /** goodsId (or id, AyWareActivity) and skuId (the goods' first SKU when absent): the ware with all its SKUs. */
    static Object detail(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        JSONObject g = ShopData.find(req.data.goods, "goodsId", req.str("goodsId").isEmpty() ? req.str("id") : req.str("goodsId"));
        if (g == null) return fail("20001", "商品不存在");
        JSONObject d = ShopHandlers.goodsRow(req.data, g, sku(g, req.str("skuId")), user);
        JSONObject c = req.data.category("code", g.getString("salesClassCode"));
        d.put("payQty", d.getIntValue("saledQuantity"));
        d.put("goodsStatus", 1);
        d.put("isUseCoupons", "Y");
        d.put("collect", collected(req, user, g.getString("goodsId"), d.getString("skuId")) != null);
        d.put("shopcartQty", d.getIntValue("shopcartQty") == 0 ? null : d.getString("shopcartQty"));
        d.put("retailTax", d.getString("price"));                 // ProductActivity's 零售价: the list price, per unit name
        d.put("retailTaxPackUnit", g.getString("unitName"));
        JSONObject goods = new JSONObject(true);
        goods.put("id", d.getIntValue("skuId"));
        goods.put("wareId", c == null ? 0 : c.getIntValue("id"));
        goods.put("name", g.getString("goodsName"));
        goods.put("brandId", g.getString("brandId"));
        goods.put("brandName", d.getString("brandName"));
        d.put("goods", goods);
        JSONObject pic = new JSONObject(true);
        pic.put("pic", g.getString("goodsImg"));
        pic.put("type", 1);
        d.put("basicGoodsPicList", Collections.singletonList(pic));
        List<JSONObject> skus = new ArrayList<>();
        JSONArray all = g.getJSONArray("skus");
        for (int i = 0; i < all.size(); i++) {
            JSONObject r = ShopHandlers.goodsRow(req.data, g, all.getJSONObject(i), user);
            r.put("skuId", r.getString("skuId"));
            r.put("stock", r.getString("stock"));
            r.put("startQty", r.getString("startQty"));
            r.put("shopcartQty", r.getIntValue("shopcartQty") == 0 ? null : r.getString("shopcartQty"));
            skus.add(r);
        }
        d.put("goodsDetailSkuList", skus);
        return ZoneHandlers.productPage(req.data, g, d, ok("操作成功", d));
    }

    private static JSONObject sku(JSONObject goods, String skuId) {
        JSONObject sku = skuId.matches("\\d+") ? ShopData.sku(goods, Integer.parseInt(skuId)) : null;
        return sku != null ? sku : goods.getJSONArray("skus").getJSONObject(0);
    }

    // ---- favourites ----

    private static JSONObject collected(ShopServer.Request req, JSONObject user, String goodsId, String skuId) {
        if (user == null) return null;
        for (JSONObject c : req.data.list("collects")) {
            if (c.getString("userId").equals(user.getString("userId")) && c.getString("goodsId").equals(goodsId)
                    && c.getString("skuId").equals(skuId)) return c;
        }
        return null;
    }

    /** collectId (goodsId), skuId: data = whether the user keeps it; false without a user. */
    static Object isCollect(ShopServer.Request req) {
        JSONObject g = ShopData.find(req.data.goods, "goodsId", req.str("collectId"));
        if (g == null) return fail("20001", "商品不存在");
        return ok("操作成功", collected(req, req.userOrNull(), g.getString("goodsId"), sku(g, req.str("skuId")).getString("skuId")) != null);
    }

    /** addOrDelete 1 keeps the ware (collectId, skuId) among the user's favourites, 2 drops it, none toggles it (AyWareActivity). */
    static Object addOrDelete(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject g = ShopData.find(req.data.goods, "goodsId", req.str("collectId"));
        if (g == null) return fail("20001", "商品不存在");
        String skuId = sku(g, req.str("skuId")).getString("skuId");
        JSONObject c = collected(req, user, g.getString("goodsId"), skuId);
        if (req.str("addOrDelete").equals("2") || (req.str("addOrDelete").isEmpty() && c != null)) {
            if (c == null) return fail("20002", "未收藏该商品");
            req.data.list("collects").remove(c);
            return ok("已取消收藏", false).fluentPut("isCollect", false);
        }
        if (c == null) {
            c = new JSONObject(true);
            c.put("id", req.data.newId());
            c.put("userId", user.getString("userId"));
            c.put("goodsId", g.getString("goodsId"));
            c.put("skuId", skuId);
            c.put("createTime", ShopData.now());
            req.data.list("collects").add(c);
        }
        return ok("收藏成功", true).fluentPut("isCollect", true);
    }

    /** The user's favourites, newest first, paged. */
    static Object collectList(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : req.data.list("collects")) {
            JSONObject g = ShopData.find(req.data.goods, "goodsId", c.getString("goodsId"));
            if (g == null || !c.getString("userId").equals(user.getString("userId"))) continue;
            JSONObject r = ShopHandlers.goodsRow(req.data, g, sku(g, c.getString("skuId")), user);
            r.put("goodsSpec", r.getString("skuName"));
            r.put("collectId", c.getString("id"));
            rows.add(0, r);
        }
        return ShopHandlers.page(req, rows, false);
    }

    // ---- comments ----

    /** sellerWareId (the goodsId): its comments, newest first, paged (rows default 10). */
    static Object comments(ShopServer.Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : req.data.list("comments")) {
            if (c.getString("goodsId").equals(req.str("sellerWareId"))) rows.add(0, c);
        }
        JSONObject reply = ShopHandlers.page(req, rows, false);
        reply.put("rows", reply.getJSONObject("data").get("rows"));
        return reply;
    }

    /** sellerWareId, comment: the user's comment on the ware. */
    static Object addComment(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject g = ShopData.find(req.data.goods, "goodsId", req.str("sellerWareId"));
        if (g == null) return fail("20001", "商品不存在");
        if (req.str("comment").isEmpty()) return fail("20002", "评论内容不能为空");
        JSONObject c = new JSONObject(true);
        c.put("id", req.data.newId());
        c.put("goodsId", g.getString("goodsId"));
        c.put("sellerWareId", g.getString("goodsId"));
        c.put("userId", user.getString("userId"));
        c.put("nickname", user.getString("nickname"));
        c.put("name", user.getString("name"));
        c.put("pic", user.getString("headpic"));
        c.put("content", req.str("comment"));
        c.put("commentTime", ShopData.now());
        c.put("orderId", req.str("orderId"));
        c.put("commPic", new ArrayList<>());
        req.data.list("comments").add(c);
        return ok("评论成功", c);
    }

    // ---- related and brand goods ----

    /** goodsId: the SKUs of the other goods of its first-level class. */
    static Object related(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        JSONObject g = ShopData.find(req.data.goods, "goodsId", req.str("goodsId"));
        if (g == null) return fail("20001", "商品不存在");
        JSONObject c = req.data.category("code", g.getString("salesClassCode"));
        JSONObject top = c == null ? null : req.data.category("id", c.getString("pid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : ShopHandlers.matching(req.data, top == null ? g.getString("salesClassCode") : top.getString("code"))) {
            if (o != g) rows.addAll(skuRows(req, o, user));
        }
        return ShopHandlers.page(req, rows, false);
    }

    /** brandId, or goodsId (its brand): the brand's goods, with data.wareBrand. */
    static Object brandGoods(ShopServer.Request req) {
        JSONObject user = req.userOrNull();
        String brandId = req.str("brandId");
        if (brandId.isEmpty()) {
            JSONObject g = ShopData.find(req.data.goods, "goodsId", req.str("goodsId"));
            if (g == null) return fail("20001", "商品不存在");
            brandId = g.getString("brandId");
        }
        JSONObject brand = req.data.brand(brandId);
        if (brand == null) return fail("20001", "品牌不存在");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : req.data.goods) {
            if (brandId.equals(g.getString("brandId"))) rows.addAll(skuRows(req, g, user));
        }
        JSONObject reply = ShopHandlers.page(req, rows, false);
        reply.getJSONObject("data").put("wareBrand", brand);
        return reply;
    }

    private static List<JSONObject> skuRows(ShopServer.Request req, JSONObject g, JSONObject user) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray skus = g.getJSONArray("skus");
        for (int i = 0; i < skus.size(); i++) rows.add(ShopHandlers.goodsRow(req.data, g, skus.getJSONObject(i), user));
        return rows;
    }

    // ---- share picture ----

    /** sellerWareId (a SKU id): a PNG card of the ware, its price bar as long as the price is high. */
    static Object share(ShopServer.Request req) {
        int skuId = req.num("sellerWareId", 0);
        JSONObject g = req.data.goodsOfSku(skuId);
        if (g == null) return fail("20001", "商品不存在");
        JSONObject sku = ShopData.sku(g, skuId);
        BufferedImage img = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = img.createGraphics();
        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, 300, 400);
        pen.setColor(new Color(0xFE5624));
        pen.fillRect(0, 0, 300, 60);
        int bar = Math.min(260, new BigDecimal(sku.getString("discountPrice")).intValue());
        pen.fillRect(20, 340, bar, 30);
        pen.setColor(new Color(0x2E7D32));
        pen.fillRect(20, 80, 260, 240);
        pen.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
