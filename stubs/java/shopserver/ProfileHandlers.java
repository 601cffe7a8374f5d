// Stand-in shop server, profile, addresses, messages, feedback, qualifications, authorisation.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Readers: getAddress -> SelectPlaceActivity (data = [{name}] of provinces, a province's cities,
 * or a city's districts, from table regions {name, cities[{name, areas[]}]}); addresses ->
 * AddressList / AddressDetail ({state, data}), the rest {state, msg}. Table addresses: {id, userId,
 * name, phone, province, city, area, address, status (3 default, 1 other)}. Messages: table
 * messages {id, phone, items (1 order, 2 system, 3 interactive), title, content, createTime, read,
 * msgType ("9" a person, else a topic), mark (order number, user id or topic id)}, written by
 * message(...) where something happens; NewsActivity reads data/totalPage, the other message
 * screens code/data or state/pageResult.data. Qualifications: table aptitudes {aptitudeId, name,
 * isNeed}, a user's pictures in userAptitudes {userId, aptitudeId, pic, auditState (4 under review)}.
 */
final class ProfileHandlers {

    private ProfileHandlers() {
    }

    static void register(ShopServer s) {
        s.on("addresss/getAddress.json", ProfileHandlers::regions);       // Constans.getAddress
        s.on("user/updateUserInfo.json", ProfileHandlers::updateUserInfo); // Constans.updateUserInfo
        s.on("web/asset/center/InvitingFriends/getPicture", ProfileHandlers::invitePicture); // Constans.getPicture
        s.on("web/asset/personal/doBindding", ProfileHandlers::bindPhone); // Constans.BinDingphone
        s.on("userMessage/myMessage.json", ProfileHandlers::messages);    // Constans.getMessagesList
        s.on("userMessage/read.json", ProfileHandlers::markRead);         // Constans.markRead
        s.on("feedbackWeb/feedback.json", ProfileHandlers::feedback);     // Constans.feedback
        s.on("web/asset/aptitude/getUserAptitudeInfo", ProfileHandlers::aptitudes); // Constans.getUserAptitudeInfo
        s.on("web/asset/aptitude/uploadUserAptitude", ProfileHandlers::uploadAptitudes); // Constans.uploadUserAptitude
        s.on("certificateWeb/center/getCertificateOfAuthorization", ProfileHandlers::certificate); // Constans.getSellerLevelInfo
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

    /** Adds a message for the phone's user; other areas call it when an order is placed or shipped, or a topic commented. */
    static JSONObject message(ShopData d, String phone, int items, String title, String content, String msgType, String mark) {
        JSONObject m = new JSONObject(true);
        m.put("id", d.newId());
        m.put("phone", phone);
        m.put("items", items);
        m.put("title", title);
        m.put("content", content);
        m.put("createTime", ShopData.now());
        m.put("read", false);
        m.put("msgType", msgType);
        m.put("mark", mark);
        d.messages.add(m);
        return m;
    }

    /** token, items, page, rows (10): the user's messages of that kind, newest first. */
    static Object messages(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject m : req.data.messages) {
            if (user.getString("phone").equals(m.getString("phone")) && m.getIntValue("items") == req.num("items", 0)) mine.add(m);
        }
        mine.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        int rows = req.num("rows", 10);
        int page = Math.max(req.num("page", 1), 1);
        List<JSONObject> out = new ArrayList<>();
        for (int i = (page - 1) * rows; i < Math.min(page * rows, mine.size()); i++) {
            JSONObject m = mine.get(i);
            JSONObject row = new JSONObject(true);
            row.put("id", m.getString("id"));
            row.put("title", m.getString("title"));
            row.put("content", m.getString("content"));
            row.put("sendTime", m.getString("createTime"));
            row.put("isRead", m.getBooleanValue("read") ? 1 : 0);
            row.put("msgType", m.getString("msgType") == null ? "" : m.getString("msgType"));
            row.put("mark", m.getString("mark") == null ? "" : m.getString("mark"));
            row.put("pic", "");
            out.add(row);
        }
        int totalPage = Math.max((mine.size() + rows - 1) / rows, 1);
        JSONObject reply = ok("操作成功", out);
        reply.put("totalPage", totalPage);
        JSONObject page2 = new JSONObject(true);
        page2.put("data", out);
        page2.put("totalPage", totalPage);
        reply.put("pageResult", page2);
        return reply;
    }

    static Object markRead(ShopServer.Request req) {
        JSONObject m = ShopData.find(req.data.messages, "id", req.str("id"));
        if (m == null || !req.user().getString("phone").equals(m.getString("phone"))) return fail("20001", "消息不存在");
        m.put("read", true);
        return ok("操作成功", null);
    }

    /** The user's invite card picture (the QR card): success/obj. */
    static Object invitePicture(ShopServer.Request req) {
        JSONObject reply = ok("操作成功", null);
        reply.put("obj", req.user().getString("orCode"));
        return reply;
    }

    /** Keeps each multipart file whose part name starts with prefix as an upload: part name -> stored path. */
    private static Map<String, String> keep(ShopServer.Request req, String prefix) {
        Map<String, String> paths = new LinkedHashMap<>();
        for (String name : req.files.keySet()) {
            if (!name.startsWith(prefix) || req.files.get(name).length == 0) continue;
            JSONObject up = new JSONObject(true);
            up.put("path", "upload/" + req.data.newId() + ".jpg");
            up.put("bytes", req.files.get(name));
            up.put("part", name);
            req.data.list("uploads").add(up);
            paths.put(name, up.getString("path"));
        }
        return paths;
    }

    /** token, content, phone, tp (2 with pictures file0..fileN); kept in table feedbacks. */
    static Object feedback(ShopServer.Request req) {
        JSONObject user = req.user();
        if (req.str("content").isEmpty()) return fail("20001", "意见内容不能为空");
        if (!req.str("phone").matches("1\\d{10}")) return fail("20002", "请填写正确的手机号码");
        JSONObject f = new JSONObject(true);
        f.put("id", req.data.newId());
        f.put("userId", user.getString("userId"));
        f.put("content", req.str("content"));
        f.put("phone", req.str("phone"));
        f.put("pics", new ArrayList<>(keep(req, "file").values()));
        f.put("createTime", ShopData.now());
        req.data.list("feedbacks").add(f);
        return ok("提交成功，感谢您的反馈", null);
    }

    /** Every required picture of table aptitudes, with what the user has sent for it (aptitudeRqrmnt) or null. */
    static Object aptitudes(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : req.data.list("aptitudes")) {
            JSONObject row = a.clone();
            JSONObject sent = null;
            for (JSONObject u : req.data.list("userAptitudes")) {
                if (u.getString("userId").equals(user.getString("userId")) && u.getIntValue("aptitudeId") == a.getIntValue("aptitudeId")) sent = u;
            }
            row.put("aptitudeRqrmnt", sent);
            out.add(row);
        }
        JSONObject reply = ok("操作成功", out);
        reply.put("userAptitudeInfo", out);
        return reply;
    }

    /** token, files "file#aptitudeId": each picture is kept and waits for review (auditState 4). */
    static Object uploadAptitudes(ShopServer.Request req) {
        JSONObject user = req.user();
        Map<String, String> paths = keep(req, "file#");
        if (paths.isEmpty()) return fail("20001", "请上传资质图片");
        for (Map.Entry<String, String> part : paths.entrySet()) {
            int id = Integer.parseInt(part.getKey().substring(5));
            JSONObject sent = null;
            for (JSONObject u : req.data.list("userAptitudes")) {
                if (u.getString("userId").equals(user.getString("userId")) && u.getIntValue("aptitudeId") == id) sent = u;
            }
            if (sent == null) {
                sent = new JSONObject(true);
                sent.put("userId", user.getString("userId"));
                sent.put("aptitudeId", id);
                req.data.list("userAptitudes").add(sent);
            }
            sent.put("pic", part.getValue());
            sent.put("auditState", 4);
            sent.put("aptitudeRemo", "");
        }
        return ok("提交成功", null);
    }

    /** token, phone (none: the user's own): the certificate picture of that seller, if any. */
    static Object certificate(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject of = req.str("phone").isEmpty() ? user : req.data.userByPhone(req.str("phone"));
        if (of == null || of.getString("certificate") == null) return fail("20001", "未查询到授权信息");
        return ok("操作成功", of.getString("certificate"));
    }

    /**
     * phone, code, memcachedId from getVerCode, ptId, ptTp (1 QQ, 2 WeChat), memberNo, pic,
     * pReferralCode: links the third-party id to the phone's user, or creates a store owner for
     * the phone, and logs in ({state, token, user.userId}).
     */
    static Object bindPhone(ShopServer.Request req) {
        String phone = req.str("phone");
        JSONObject v = req.data.verCodes.get(phone);
        if (v == null || !v.getString("code").equals(req.str("code")) || !v.getString("memcachedId").equals(req.str("memcachedId"))) {
            return fail("20001", "验证码错误");
        }
        if (req.str("ptId").isEmpty() || !req.str("ptTp").matches("[12]")) return fail("20002", "第三方账号信息不全");
        JSONObject user = req.data.userByPhone(phone);
        if (user == null) {
            user = new JSONObject(true);
            user.put("userId", req.data.newId());
            user.put("phone", phone);
            user.put("userRole", "2");
            user.put("nickname", req.str("memberNo").isEmpty() ? phone : req.str("memberNo"));
            user.put("headpic", req.str("pic"));
            user.put("money", "0.00");
            user.put("referrer", req.str("pReferralCode"));
            user.put("createTime", ShopData.now());
            req.data.users.add(user);
        }
        user.put(req.str("ptTp").equals("1") ? "qqId" : "wechatId", req.str("ptId"));
        req.data.verCodes.remove(phone);
        JSONObject reply = ok("绑定成功", null);
        reply.put("token", req.data.newToken(user));
        JSONObject u = new JSONObject(true);
        u.put("userId", user.getString("userId"));
        reply.put("user", u);
        return reply;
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
