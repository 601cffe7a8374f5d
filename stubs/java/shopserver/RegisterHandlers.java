// Stand-in shop server, sign-up of salesmen, stores, customers and agents.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: checkValidCode, getByPhone, salesRegister, registerStore -> code/message (StoreNext
 * reads registerStore's state/msg: ok() carries both); getStoreTypeList -> StoreTypeResult (data
 * [{id, storeType}]); register and seller -> state/msg; levelList -> RoleList (state, data [{id,
 * level}], preCode). Every sign-up checks the SMS code getVerCode kept for the phone, refuses a
 * phone already registered, and stores the user with its MD5 password, so the new account logs in.
 */
final class RegisterHandlers {

    private RegisterHandlers() {
    }

    static void register(ShopServer s) {
        s.on("user/checkValidCode.json", RegisterHandlers::checkCode);        // Constans.checkValidCode
        s.on("user/getByPhone.json", RegisterHandlers::phoneFree);             // Constans.getByPhone
        s.on("crm/site/siteType.json", req -> ok("操作成功", req.data.list("storeTypes"))); // Constans.getStoreTypeList
        s.on("user/salesRegister.json", RegisterHandlers::salesman);           // Constans.salesRegister
        s.on("user/registerStore.json", RegisterHandlers::store);              // Constans.registerStore
        s.on("web/asset/personal/register", req -> signUp(req, "2"));   // Constans.register
        s.on("web/asset/personal/register/seller", req -> signUp(req, "3")); // Constans.seller
        s.on("web/asset/level/levelList", RegisterHandlers::levels);           // Constans.levelList
    }

    /** phone, code: the code getVerCode last kept for the phone. */
    static Object checkCode(ShopServer.Request req) {
        String refused = codeRefused(req, req.str("phone"), req.str("code"));
        return refused != null ? fail("20001", refused) : ok("验证成功", null);
    }

    /** phone: data true when no account has it (StoreOne's reading), state true when one has (AddNewStoreOne's). */
    static Object phoneFree(ShopServer.Request req) {
        boolean free = req.data.userByPhone(req.str("phone")) == null;
        JSONObject reply = ok(free ? "手机号可用" : "该手机号已被注册", free);
        reply.put("state", !free);
        return reply;
    }

    /** phone, password (MD5), code, province/city/area, address, salesName, pre, picList [{type, picAddress}]. */
    static Object salesman(ShopServer.Request req) {
        String phone = req.str("phone");
        if (req.str("salesName").isEmpty()) return fail("20003", "请填写真实姓名");
        String refused = signUpRefused(req, phone, req.str("code"));
        if (refused != null) return fail("20001", refused);
        JSONObject user = newUser(req, phone, "3", req.str("salesName"));
        user.put("busiRoleName", "业务员");
        for (String key : new String[]{"province", "city", "area", "address"}) user.put(key, req.str(key));
        user.put("idCardPics", JSON.parseArray(req.str("picList").isEmpty() ? "[]" : req.str("picList")));
        return ok("注册成功，请登录", null);
    }

    /**
     * tel (the owner's phone), password (MD5, or plain as StoreNextResigsterActivity sends it),
     * verCode, dpName, shopTypeId, linkmen, province/city/area, address, mapAddress, longitude,
     * latitude, pre (a salesman's referral code), picList [{pic, type}]. Creates the owner and
     * the store, awaiting review (auditStatus "2", 审核中).
     */
    static Object store(ShopServer.Request req) {
        String phone = req.str("tel");
        if (req.str("dpName").isEmpty()) return fail("20003", "店铺名称不能为空");
        String refused = signUpRefused(req, phone, req.str("verCode"));
        if (refused != null) return fail("20001", refused);
        JSONObject owner = newUser(req, phone, "2", req.str("linkmen"));
        owner.put("busiRoleName", "店主");
        JSONObject type = ShopData.find(req.data.list("storeTypes"), "id", req.str("shopTypeId"));
        JSONObject referrer = ShopData.find(req.data.users, "referralcode", req.str("pre"));
        JSONArray pics = JSON.parseArray(req.str("picList").isEmpty() ? "[]" : req.str("picList"));
        String storefront = "";
        for (int i = 0; i < pics.size(); i++) {
            if (pics.getJSONObject(i).getIntValue("type") == 1 && storefront.isEmpty()) {
                storefront = pics.getJSONObject(i).getString("pic");
            }
        }
        JSONObject store = new JSONObject(true);
        String id = req.data.newId();
        store.put("id", id);
        store.put("dpId", id);
        store.put("dpName", req.str("dpName"));
        store.put("shopTypeId", req.str("shopTypeId"));
        store.put("shopTypeName", type == null ? "" : type.getString("storeType"));
        store.put("linkmen", req.str("linkmen"));
        store.put("tel", phone);
        for (String key : new String[]{"province", "city", "area", "address", "mapAddress", "latitude", "longitude"}) {
            store.put(key, req.str(key));
        }
        store.put("pic", storefront);
        store.put("shopPicList", pics);
        store.put("auditStatus", "2");
        store.put("ownerPhone", phone);
        store.put("salesmanPhone", referrer != null && ShopData.isSalesman(referrer) ? referrer.getString("phone") : "");
        store.put("minAmount", "0");
        store.put("mergePay", "0");
        store.put("createTime", ShopData.now());
        req.data.stores.add(store);
        return ok("店铺注册成功，等待审核", null);
    }

    /** phone, password (MD5), code, pre, levelGroup, and for an agent (seller) level. */
    static Object signUp(ShopServer.Request req, String role) {
        String phone = req.str("phone");
        String refused = signUpRefused(req, phone, req.str("code"));
        if (refused != null) return fail("20001", refused);
        JSONObject user = newUser(req, phone, role, phone);
        user.put("levelGroup", req.str("levelGroup"));
        JSONObject level = ShopData.find(req.data.list("levels"), "id", req.str("level"));
        if (level != null) {
            user.put("userLevel", level.getString("id"));
            user.put("userLevelStr", level.getString("level"));
            user.put("busiRoleName", level.getString("level"));
        }
        return ok("注册成功", null);
    }

    /** The agent levels in order; preCode is the referral code the token's user signed up with. */
    static Object levels(ShopServer.Request req) {
        JSONObject user = req.data.userByToken(req.token);
        JSONObject reply = ok("操作成功", req.data.list("levels"));
        reply.put("preCode", user == null ? "" : user.getString("pre"));
        return reply;
    }

    /** Why a sign-up of the phone with the code is refused, or null. */
    private static String signUpRefused(ShopServer.Request req, String phone, String code) {
        if (!phone.matches("1\\d{10}")) return "请填写正确的手机号码";
        if (req.data.userByPhone(phone) != null) return "该手机号已注册";
        return codeRefused(req, phone, code);
    }

    private static String codeRefused(ShopServer.Request req, String phone, String code) {
        JSONObject v = req.data.verCodes.get(phone);
        if (code.isEmpty()) return "请输入验证码";
        if (v == null || !v.getString("code").equals(code)) return "验证码错误";
        return null;
    }

    /** A user as the seeded ones, with the password kept as lower-case MD5 hex; the code is used up. */
    private static JSONObject newUser(ShopServer.Request req, String phone, String role, String name) {
        String password = req.str("password");
        JSONObject u = new JSONObject(true);
        String id = req.data.newId();
        u.put("userId", id);
        u.put("phone", phone);
        u.put("passwordMd5", password.matches("[0-9a-fA-F]{32}") ? password.toLowerCase() : md5(password));
        u.put("userRole", role);
        u.put("name", name);
        u.put("nickname", name);
        u.put("realName", name);
        u.put("headpic", "");
        u.put("sex", "");
        u.put("birthday", "");
        u.put("userLevel", "5");
        u.put("userLevelStr", "普通会员");
        u.put("personalStatus", 0);
        u.put("aptitudeState", 0);
        u.put("money", "0.00");
        u.put("isopen", "0");
        u.put("referralcode", "R" + id);
        u.put("pre", req.str("pre"));
        u.put("orCode", "");
        u.put("createTime", ShopData.now());
        u.put("permissionList", new ArrayList<Object>());
        req.data.users.add(u);
        req.data.verCodes.remove(phone);
        return u;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
