// Stand-in shop server, wallet: balance, records, pay password, bank cards, withdrawal, transfers.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

/**
 * Balances are the user's "money" and (salesmen) "commission", text with two decimals. Each move
 * appends to table walletRecords {id, userId, kind, money (signed, on the balance), createTime,
 * remark, orderNo}. getWalletDetail's type picks the records: 1 the balance's (钱包明细, the
 * default), 2 the commission's (信用币), 3 transfers; a row is a WalletBean (memo, tradeTime in
 * ms, tradeStatus 1 out / 2 in, money and val unsigned); 7 the rewards for recommending (IncomeHandlers). Bank cards: table bankCards {id, userId,
 * carNum, typeName, realName, idCard, mobile}, read as CarList {state, result: [carBean]}.
 * Pay-password mistakes answer {state false, status}: 6 (witDep, transfer) or 5 (shiftMoney).
 */
final class WalletHandlers {

    private WalletHandlers() {
    }

    static void register(ShopServer s) {
        // getWallet (registered by OrderHandlers, which owns it, with this reply) and queryCheckPayPaw: OrderHandlers
        s.on("web/asset/center/wallet/setPayPaw", WalletHandlers::setPayPaw);      // Constans.setPayPaw
        s.on("trade/tradeRecord.json", WalletHandlers::records);                   // Constans.getWalletDetail
        s.on("web/asset/personal/Bank/list", WalletHandlers::cards);               // Constans.list
        s.on("third/bankCard/verifyBankCard4", WalletHandlers::addCard);           // Constans.bankadd
        s.on("web/asset/personal/Bank/remove", WalletHandlers::removeCard);        // Constans.remove
        s.on("web/asset/center/wallet/witDep", WalletHandlers::withdraw);          // Constans.witDep
        s.on("web/asset/center/wallet/shiftMoney", WalletHandlers::shiftMoney);    // Constans.shiftMoney
        s.on("web/asset/center/wallet/queryTransUser", WalletHandlers::payee);     // Constans.queryTransUser
        s.on("web/asset/center/wallet/transMoney", WalletHandlers::transfer);      // Constans.transMoney
    }

    /**
     * getWallet in both shapes: code + data {money, commission, preIncome, newCommission, realDeposit}
     * and state + money, commission. preIncome is the income not yet rebated (IncomeHandlers),
     * newCommission the rebates credited this month.
     */
    static Object wallet(ShopServer.Request req) {
        JSONObject user = req.user();
        BigDecimal pending = new BigDecimal("0.00");
        for (JSONObject e : IncomeHandlers.income(req.data, user)) {
            if (e.getJSONObject("order").getIntValue("orderStatus") != 5) pending = pending.add(new BigDecimal(e.getString("money")));
        }
        List<JSONObject> rebates = new ArrayList<>();
        for (JSONObject r : req.data.list("walletRecords")) {
            if (user.getString("userId").equals(r.getString("userId")) && r.getString("kind").equals("rebate")) rebates.add(r);
        }
        JSONObject w = new JSONObject(true);
        w.put("money", user.getString("money"));
        w.put("commission", user.getString("commission") == null ? "0.00" : user.getString("commission"));
        w.put("preIncome", pending.toPlainString());
        w.put("newCommission", IncomeHandlers.monthSum(rebates, "money", 0).toPlainString());
        w.put("realDeposit", user.getString("deposit") == null ? "0.00" : user.getString("deposit"));
        JSONObject reply = ok("操作成功", w);
        reply.putAll(w);
        return reply;
    }

    /** phone, password (MD5 of six digits), code and memcachedId from getVerCode. */
    static Object setPayPaw(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject v = req.data.verCodes.get(user.getString("phone"));
        if (v == null || !v.getString("code").equals(req.str("code"))) return fail("20001", "验证码错误");
        if (!req.str("password").matches("[0-9a-fA-F]{32}")) return fail("20002", "请输入支付密码");
        user.put("payPwdMd5", req.str("password").toLowerCase());
        req.data.verCodes.remove(user.getString("phone"));
        return ok("支付密码设置成功", null);
    }

    static Object records(ShopServer.Request req) {
        JSONObject user = req.user();
        int type = req.num("type", 1);
        if (type == 7) return ShopHandlers.page(req, IncomeHandlers.recommendRows(req.data, user), false);
        List<JSONObject> rows = new ArrayList<>();
        List<JSONObject> all = req.data.list("walletRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject r = all.get(i);
            String kind = r.getString("kind");
            boolean shown = type == 3 ? kind.startsWith("transfer")
                    : type == 2 ? kind.equals("rebate") || kind.equals("commissionIn") : !kind.equals("rebate");
            if (user.getString("userId").equals(r.getString("userId")) && shown) rows.add(row(r, type));
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("tradeTime"), a.getLongValue("tradeTime")));
        return ShopHandlers.page(req, rows, false);
    }

    private static JSONObject row(JSONObject r, int type) {
        BigDecimal money = new BigDecimal(r.getString("money"));
        // commissionIn adds to the balance and takes from the commission
        boolean in = money.signum() > 0 != (type == 2 && r.getString("kind").equals("commissionIn"));
        JSONObject w = new JSONObject(true);
        w.put("type", type);
        w.put("tradeStatus", in ? 2 : 1);
        w.put("money", money.abs().toPlainString());
        w.put("val", money.abs().toPlainString());
        w.put("memo", r.getString("remark"));
        w.put("orderNo", r.getString("orderNo"));
        w.put("createTime", r.getString("createTime"));
        w.put("time", r.getString("createTime"));
        w.put("tradeTime", String.valueOf(millis(r.getString("createTime"))));
        return w;
    }

    /** "yyyy-MM-dd HH:mm:ss" in ms. */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends a record of a move on the user's balance; money is signed. */
    static void record(ShopData data, JSONObject user, String kind, BigDecimal money, String remark, String orderNo) {
        JSONObject r = new JSONObject(true);
        r.put("id", data.newId());
        r.put("userId", user.getString("userId"));
        r.put("kind", kind);
        r.put("money", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
        r.put("createTime", ShopData.now());
        r.put("remark", remark);
        r.put("orderNo", orderNo);
        data.list("walletRecords").add(r);
    }

    // ---- bank cards ----

    static Object cards(ShopServer.Request req) {
        JSONObject user = req.user();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject c : req.data.list("bankCards")) {
            if (user.getString("userId").equals(c.getString("userId"))) {
                JSONObject card = new JSONObject(true);
                card.put("id", c.getIntValue("id"));
                card.put("carNum", c.getString("carNum"));
                card.put("typeName", c.getString("typeName"));
                result.add(card);
            }
        }
        JSONObject reply = ok("操作成功", result);
        reply.put("result", result);
        return reply;
    }

    /** bankCard, realName, idCard, mobile; the bank is known by the card's first six digits. */
    static Object addCard(ShopServer.Request req) {
        JSONObject user = req.user();
        String number = req.str("bankCard");
        if (!number.matches("\\d{12,19}")) return fail("20001", "银行卡号有误");
        if (!req.str("idCard").matches("\\d{17}[0-9Xx]")) return fail("20002", "身份证号有误");
        if (!req.str("mobile").matches("1\\d{10}")) return fail("20003", "手机号码有误");
        for (JSONObject c : req.data.list("bankCards")) {
            if (number.equals(c.getString("carNum"))) return fail("20004", "该银行卡已绑定");
        }
        JSONObject card = new JSONObject(true);
        card.put("id", req.data.newId());
        card.put("userId", user.getString("userId"));
        card.put("carNum", number);
        card.put("typeName", bankOf(number));
        card.put("realName", req.str("realName"));
        card.put("idCard", req.str("idCard"));
        card.put("mobile", req.str("mobile"));
        req.data.list("bankCards").add(card);
        return ok("绑定成功", null);
    }

    private static String bankOf(String number) {
        String[][] banks = {{"622202", "工商银行"}, {"622848", "农业银行"}, {"621700", "建设银行"}, {"621661", "中国银行"}, {"622588", "招商银行"}};
        for (String[] b : banks) {
            if (number.startsWith(b[0])) return b[1];
        }
        return "银行卡";
    }

    static Object removeCard(ShopServer.Request req) {
        JSONObject user = req.user();
        for (Iterator<JSONObject> it = req.data.list("bankCards").iterator(); it.hasNext(); ) {
            JSONObject c = it.next();
            if (c.getString("id").equals(req.str("id")) && user.getString("userId").equals(c.getString("userId"))) {
                it.remove();
                return ok("删除成功", null);
            }
        }
        return fail("20001", "银行卡不存在");
    }

    // ---- money moves ----

    /** money, bankId, payPwd: at least 100, at most the balance, to one of the user's cards. */
    static Object withdraw(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!payPwdFits(user, req.str("payPwd"))) return refused(6, "支付密码错误");
        JSONObject card = ShopData.find(req.data.list("bankCards"), "id", req.str("bankId"));
        if (card == null || !user.getString("userId").equals(card.getString("userId"))) return refused(1, "请选择银行卡");
        BigDecimal amount = amount(req);
        if (amount == null || amount.compareTo(new BigDecimal(100)) < 0) return refused(2, "提现金额不能小于100");
        if (!move(user, "money", amount.negate())) return refused(3, "提现金额不能大于可用金额");
        String number = card.getString("carNum");
        record(req.data, user, "withdraw", amount.negate(), "提现到" + card.getString("typeName") + "(尾号" + number.substring(number.length() - 4) + ")", "");
        return done("提现申请已提交");
    }

    /** money, password, type 1: commission into the balance. */
    static Object shiftMoney(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!payPwdFits(user, req.str("password"))) return refused(5, "支付密码错误");
        BigDecimal amount = amount(req);
        if (amount == null) return refused(2, "请填写信用币数量");
        if (!move(user, "commission", amount.negate())) return refused(3, "输入信用币不能大于可用信用币数量");
        move(user, "money", amount);
        record(req.data, user, "commissionIn", amount, "信用币转入余额", "");
        return done("转入成功");
    }

    /** phone of the payee: {state, pic, nickName, phone}. */
    static Object payee(ShopServer.Request req) {
        JSONObject user = req.user();
        JSONObject payee = req.data.userByPhone(req.str("phone"));
        if (payee == null) return fail("20001", "该用户不存在");
        if (payee == user) return fail("20002", "不能向自己转账");
        JSONObject reply = ok("操作成功", null);
        reply.put("pic", payee.getString("headpic"));
        reply.put("nickName", payee.getString("nickname"));
        reply.put("phone", payee.getString("phone"));
        return reply;
    }

    /** money, password, phone of the payee, remo (remark, optional): a record on both sides. */
    static Object transfer(ShopServer.Request req) {
        JSONObject user = req.user();
        if (!payPwdFits(user, req.str("password"))) return refused(6, "支付密码错误");
        JSONObject payee = req.data.userByPhone(req.str("phone"));
        if (payee == null || payee == user) return refused(1, "收款账户有误");
        BigDecimal amount = amount(req);
        if (amount == null) return refused(2, "请输入转账金额");
        if (!move(user, "money", amount.negate())) return refused(3, "余额不足");
        move(payee, "money", amount);
        String remo = req.str("remo").isEmpty() ? "" : "：" + req.str("remo");
        record(req.data, user, "transferOut", amount.negate(), "转账给" + payee.getString("nickname") + remo, "");
        record(req.data, payee, "transferIn", amount, "收到" + user.getString("nickname") + "的转账" + remo, "");
        return done("转账成功");
    }

    static boolean payPwdFits(JSONObject user, String md5) {
        return user.getString("payPwdMd5") != null && user.getString("payPwdMd5").equalsIgnoreCase(md5);
    }

    /** A positive amount of the request's "money" with two decimals, or null. */
    private static BigDecimal amount(ShopServer.Request req) {
        try {
            BigDecimal m = new BigDecimal(req.str("money")).setScale(2, RoundingMode.HALF_UP);
            return m.signum() > 0 ? m : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Adds the signed amount to the user's field; false, and nothing changed, when it would go below 0. */
    private static boolean move(JSONObject user, String field, BigDecimal amount) {
        String now = user.getString(field);
        BigDecimal after = new BigDecimal(now == null ? "0" : now).add(amount);
        if (after.signum() < 0) return false;
        user.put(field, after.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    private static JSONObject done(String message) {
        JSONObject reply = ok(message, null);
        reply.put("status", "0");
        return reply;
    }

    private static JSONObject refused(int status, String message) {
        JSONObject reply = fail("2000" + status, message);
        reply.put("status", String.valueOf(status));
        return reply;
    }
}
