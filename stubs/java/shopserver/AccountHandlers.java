// Stand-in shop server, account endpoints: log in, user info, SMS code, forgotten and changed password, log out.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Shapes follow the app's readers: LoginActivity reads code/message and data.token, data.userId;
 * the register screens' auto-login reads status "0", token, user.userId, Usr.type; MyFragment,
 * MyInformationActivity, ConfirmOrderActivity read getUserInfo as MemberListBean (data = Member);
 * ForgetPswActivity reads code/message; UpdatePwdActivity reads state/msg.
 */
final class AccountHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountHandlers() {
    }

    static void register(ShopServer s) {
        s.on("user/new/login.json", AccountHandlers::login);                 // Constans.Login
        s.on("user/getUserInfo.json", AccountHandlers::userInfo);            // Constans.getUserInfo
        s.on("smsWeb/getVerCode.json", AccountHandlers::verCode);            // Constans.getVerCode
        s.on("user/forgetPwd.json", AccountHandlers::forgetPwd);             // Constans.forgetPwd
        s.on("web/asset/personal/updatePassword", AccountHandlers::updatePassword); // Constans.updatePassword
        s.on("user/appLogout.json", AccountHandlers::logout);                // Constans.logout
    }

    /** account (or phone), password = MD5 hex, userRole "2" owner / "3" salesman (optional). */
    static Object login(ShopServer.Request req) {
        String account = req.str("account").isEmpty() ? req.str("phone") : req.str("account");
        String role = req.str("userRole");
        if (account.isEmpty()) return loginFail("请输入手机号码");
        JSONObject user = req.data.userByPhone(account);
        if (user == null) return loginFail("账号不存在");
        if (!req.str("password").equalsIgnoreCase(user.getString("passwordMd5"))) return loginFail("账号或密码错误");
        if (!role.isEmpty() && !role.equals(user.getString("userRole"))) {
            return loginFail("3".equals(role) ? "该账号不是业务员账号" : "该账号不是店主账号");
        }
        String token = req.data.newToken(user);
        JSONObject info = new JSONObject(true);
        info.put("token", token);
        info.put("userId", user.getString("userId"));
        info.put("userRole", user.getString("userRole"));
        info.put("type", ShopData.appType(user));
        info.put("phone", user.getString("phone"));
        info.put("nickname", user.getString("nickname"));
        info.put("pic", user.getString("headpic"));
        JSONObject reply = ok("登录成功", info);
        reply.put("status", "0");
        reply.put("token", token);
        JSONObject u = new JSONObject(true);
        u.put("userId", user.getString("userId"));
        u.put("phone", user.getString("phone"));
        u.put("nickname", user.getString("nickname"));
        u.put("pic", user.getString("headpic"));
        reply.put("user", u);
        JSONObject usr = new JSONObject(true);
        usr.put("type", ShopData.appType(user));
        usr.put("userId", user.getString("userId"));
        reply.put("Usr", usr);
        reply.put("level", user.getString("userLevel"));
        return reply;
    }

    private static JSONObject loginFail(String message) {
        JSONObject r = fail("20001", message);
        r.put("status", "1");
        return r;
    }

    /** The Member bean of the token's user (token or sid). */
    static Object userInfo(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject m = new JSONObject(true);
        m.put("userId", user.getString("userId"));
        m.put("userRole", user.getString("userRole"));
        m.put("type", ShopData.appType(user));
        m.put("phone", user.getString("phone"));
        m.put("userPhone", user.getString("phone"));
        m.put("name", user.getString("name"));
        m.put("nickname", user.getString("nickname"));
        m.put("realName", user.getString("realName"));
        m.put("pic", user.getString("headpic"));
        m.put("sex", user.getString("sex"));
        m.put("birthday", user.getString("birthday"));
        m.put("userLevel", user.getString("userLevel"));
        m.put("userLevelStr", user.getString("userLevelStr"));
        m.put("level", user.getString("userLevel"));
        m.put("levelName", user.getString("userLevelStr"));
        m.put("busiRoleName", user.getString("busiRoleName"));
        m.put("personalStatus", user.getIntValue("personalStatus"));
        m.put("status", user.getIntValue("personalStatus"));
        m.put("aptitudeState", user.getIntValue("aptitudeState"));
        m.put("money", user.getString("money"));
        m.put("isopen", user.getString("isopen"));
        m.put("referralcode", user.getString("referralcode"));
        m.put("orCode", user.getString("orCode"));
        m.put("createTime", user.getString("createTime"));
        m.put("permissionList", user.getJSONArray("permissionList"));
        return ok("操作成功", m);
    }

    /**
     * phone, type (forgetPasswdMobileValidCode needs a known phone, registerMobileValidCode an
     * unknown one). A random 6-digit code is kept per phone; no SMS is sent.
     */
    static Object verCode(ShopServer.Request req) {
        String phone = req.str("phone");
        String type = req.str("type");
        if (!phone.matches("1\\d{10}")) return fail("20001", "请填写正确的手机号码");
        JSONObject user = req.data.userByPhone(phone);
        if (type.equals("forgetPasswdMobileValidCode") && user == null) return fail("20002", "该手机号未注册");
        if (type.equals("registerMobileValidCode") && user != null) return fail("20003", "该手机号已注册");
        JSONObject v = new JSONObject(true);
        v.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        v.put("type", type);
        v.put("memcachedId", UUID.randomUUID().toString().replace("-", ""));
        v.put("time", System.currentTimeMillis());
        req.data.verCodes.put(phone, v);
        JSONObject reply = ok("验证码已发送", v.getString("memcachedId"));
        reply.put("memcachedId", v.getString("memcachedId"));
        return reply;
    }

    /** userPhone, userPwd = MD5 hex of the new password, verCode from getVerCode. */
    static Object forgetPwd(ShopServer.Request req) {
        String phone = req.str("userPhone");
        JSONObject user = req.data.userByPhone(phone);
        if (user == null) return fail("20001", "该手机号未注册");
        JSONObject v = req.data.verCodes.get(phone);
        boolean typeFits = v != null && (v.getString("type").isEmpty() || v.getString("type").equals("forgetPasswdMobileValidCode"));
        if (!typeFits || !v.getString("code").equals(req.str("verCode"))) return fail("20002", "验证码错误");
        if (!req.str("userPwd").matches("[0-9a-fA-F]{32}")) return fail("20003", "请输入新密码");
        user.put("passwordMd5", req.str("userPwd").toLowerCase());
        req.data.verCodes.remove(phone);
        req.data.dropToken(user.getString("token"));
        return ok("密码重置成功，请重新登录", null);
    }

    /** oldPassword, password (both MD5 hex), token. */
    static Object updatePassword(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!req.str("oldPassword").equalsIgnoreCase(user.getString("passwordMd5"))) return fail("20001", "原密码错误");
        if (!req.str("password").matches("[0-9a-fA-F]{32}")) return fail("20002", "请输入新密码");
        user.put("passwordMd5", req.str("password").toLowerCase());
        return ok("密码修改成功，请重新登录", null);
    }

    /** Ends the session of the token sent (parameter or cookie); an unknown token is already ended. */
    static Object logout(ShopServer.Request req) {
        req.data.dropToken(req.token);
        return ok("退出成功", null);
    }
}
