/*
 * Drives the buying path against the in-process shop server. Helpers seed cart lines straight into
 * the server data; each test then opens the cart tab, passes the confirm screen and pays by
 * wallet, cash on delivery, Alipay or WeChat. Every step is checked twice: on screen texts and
 * toasts, and on the orders, carts, balances and wallet records the server holds afterwards.
 * Started screens are taken from the started-activity queue, which is why drain empties that queue
 * before a click whose target matters. Results of picker screens are handed back with
 * receiveResult.
 */
package com.taltevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.taltevio.app.agent.AgentSendActivity;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.bean.SkuBean;
import com.taltevio.app.home.BillingActivity;
import com.taltevio.app.home.ConfirmOrderActivity;
import com.taltevio.app.home.SelectProductCouponActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.SuccessActivity;
import com.taltevio.app.home.ToPayActivity;
import com.taltevio.app.personal.MessageListActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.NewsActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.personal.SalePayActivity;
import com.taltevio.app.store.SelectStoreActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.wallet.SetPasswordActivity;
import com.taltevio.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopData;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buying path: cart, confirm order, pay. */
public class OrderTest extends AppTestBase {

    /**
     * Phone of the user most tests log in as. The amounts below assume this user's wallet balance
     * of 1280.50 and pay password 123456.
     */
    private static final String OWNER = "13800000001";

    /** Puts SKUs with quantities into the user's cart on the server (sku, qty, sku, qty ...). */
    private void fillCart(String phone, int... skuQty) {
        // The lock is held for the whole loop, so a server request never sees only some of the new
        // lines.
        synchronized (server().data()) {
            String userId = server().data().userByPhone(phone).getString("userId");
            // Arguments are read in pairs: fillCart(p, 1011, 2, 1012, 1) adds a line with SKU 1011
            // and qty 2, then one with SKU 1012 and qty 1. An odd count throws
            // ArrayIndexOutOfBoundsException at skuQty[i + 1], after the earlier lines were added.
            // Lines are always appended, so a SKU already in the cart gets a second line rather
            // than a larger quantity.
            for (int i = 0; i < skuQty.length; i += 2) {
                JSONObject line = new JSONObject();
                // Each line gets a fresh id from the server data. Its goodsId is looked up from
                // the SKU, and its siteId is whatever server().site returns for the phone.
                line.put("shopcartId", server().data().newId());
                line.put("goodsId", server().data().goodsOfSku(skuQty[i]).getString("goodsId"));
                line.put("skuId", skuQty[i]);
                line.put("qty", skuQty[i + 1]);
                line.put("siteId", server().site(phone));
                server().data().cart(userId).add(line);
            }
        }
    }

    /** Drops the screens the activity asked for so far (permission requests of logging in and the tabs). */
    private static void drain(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so looping until null empties the
        // queue. Afterwards, next() and getNextStartedActivity see only screens started after the
        // drain.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The cart tab's row views, in list order. */
    private View cartRow(HomeActivity home, int row) {
        // Adapter positions of the inner ListView count its header views, so the header count is
        // added and row 0 is the first cart line. getView is called with no recycled view, and the
        // tests call cartRow again after every change instead of keeping an earlier row.
        ListView list = ((PullToRefreshListView) tab(home).findViewById(R.id.lv_list)).getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** A row of a list inside the latest popup window, clicked. */
    private void clickPopupRow(int listId, int row) {
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        // The row is clicked through its own view rather than ListView.performItemClick, so only a
        // click listener set on the row view reacts.
        list.getAdapter().getView(row, null, list).performClick();
        settle();
    }

    /** Types the digits on the six-digit pay-password pad the pay screen shows. */
    private void typePayPassword(String digits) {
        View pad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] keys = {R.id.tv_o, R.id.tv_yi, R.id.tv_er, R.id.tv_san, R.id.tv_si, R.id.tv_wu, R.id.tv_liu, R.id.tv_qi, R.id.tv_ba, R.id.tv_jiu};
        for (char c : digits.toCharArray()) {
            // The array is indexed by digit: '6' - '0' is 6, so keys[6], R.id.tv_liu, is pressed.
            // Any character other than 0 to 9 gives an index outside the ten keys and throws.
            pad.findViewById(keys[c - '0']).performClick();
            settle();
        }
    }

    private JSONObject order(String orderNo) {
        synchronized (server().data()) {
            // This is a linear search over every order the server holds, and it returns null when
            // no orderNo matches. Tests call order() again after each pay step to read the status
            // the server has reached by then.
            for (JSONObject o : server().data().orders) {
                if (o.getString("orderNo").equals(orderNo)) return o.clone();
            }
            return null;
        }
    }

    /** The owner's first store, five cases of beer (330; 310 after 13800000001's coupon) through cart and confirm: the pay screen. */
    private PayActivity payScreenOfANewOrder(String phone) {
        // Five of SKU 1011 at 66.00 each make a 330.00 subtotal, the same price the cart test's
        // totals use.
        HomeActivity home = loggedIn(phone, false);
        chooseStore(home, 0);
        fillCart(phone, 1011, 5);
        // Tab 2 is the cart tab.
        Constans.mTabHost.setCurrentTab(2);
        settle();
        // The queue is emptied first, so that next(home, ...) below finds the confirm screen and
        // not an earlier start.
        drain(home);
        click(home, R.id.r);
        ConfirmOrderActivity confirm = next(home, ConfirmOrderActivity.class);
        // Confirming places the order on the server. The pay screen's intent carries the order's
        // "orderNo" extra, which the callers read.
        click(confirm, R.id.r_confirm_order);
        return next(confirm, PayActivity.class);
    }

    private int qty(String phone, int skuId) {
        // This is the quantity of the first server cart line with the SKU, and 0 when no line has
        // it; that is how a deleted line shows. Values go through Number because the parsed JSON
        // may hold any numeric type.
        for (Map<String, Object> line : server().cart(phone)) {
            if (((Number) line.get("skuId")).intValue() == skuId) return ((Number) line.get("qty")).intValue();
        }
        return 0;
    }

    @Test
    public void cartGroupsByActivityEditsDeletesAndKeepsTheStoreMinimum() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        // The qty checks below show the rows are not in fill order. Row 0 is 1011 and row 1 is
        // 1041, both ordinary goods; row 2 is 1012, the daily offer, so each group's title sits on
        // its first row.
        fillCart(OWNER, 1011, 2, 1012, 1, 1041, 1);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        View cart = tab(home);
        assertTrue(shows(cartRow(home, 0), "普通商品") && shows(cartRow(home, 2), "每日特供"));
        // All selected: 66*2 + 30 + 118 (the daily offer at its activity price) = 280, below the store's 300.
        assertTrue(shows(cart, "280.00"));
        drain(home);
        click(home, R.id.r);
        // The 300 minimum is not reached, so the toast appears and no screen is started.
        assertEquals("请您先凑单!", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // Row 0 goes from 2 to 3: 3 × 66 + 30 + 118 = 346.00.
        cartRow(home, 0).findViewById(R.id.iv_add).performClick();
        settle();
        assertEquals(3, qty(OWNER, 1011));
        assertTrue(shows(tab(home), "346.00"));

        // Below the start quantity the row offers to delete the line.
        cartRow(home, 1).findViewById(R.id.iv_reduce).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // tv_ok in that dialog confirms the delete. Afterwards the server cart holds only the 1011
        // and 1012 lines.
        ask.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(0, qty(OWNER, 1041));
        assertEquals(2, server().cart(OWNER).size());
        // 346 - 30 = 316.00.
        waitFor(() -> shows(tab(home), "316.00")); // the cart is asked for again after the delete

        click(home, R.id.r);
        Intent confirm = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // Type 2 marks an order that comes from the cart. The buy-now test starts the same screen
        // with type 1 and a single SKU.
        assertEquals(2, confirm.getIntExtra("type", 0));

        // 清空购物车
        click(home, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(server().cart(OWNER).isEmpty());

        // A cart whose first group has the one-digit activity type 0 is drawn.
        synchronized (server().data()) {
            // activityType is set to the string "0" under the lock. The cart is then refilled with
            // that one SKU, and its row must still draw the spec text.
            ShopData.sku(server().data().goodsOfSku(1012), 1012).put("activityType", "0");
        }
        fillCart(OWNER, 1012, 1);
        // Switching to tab 0 and back to 2 shows the cart tab again, and the tab then includes the
        // line added straight on the server.
        Constans.mTabHost.setCurrentTab(0);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        assertTrue(shows(cartRow(home, 0), "500ml*24听"));
    }

    @Test
    public void settleConfirmWithTheBestCouponAndPayFromTheWallet() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 1);
        fillCart(OWNER, 1011, 4, 1041, 6);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        // Row 0 is SKU 1011, going from 4 to 5. That gives 5 × 66 = 330, plus 6 × 30 = 180 for SKU
        // 1041.
        cartRow(home, 0).findViewById(R.id.iv_add).performClick();
        settle();
        drain(home);
        click(home, R.id.r);
        ConfirmOrderActivity confirm = next(home, ConfirmOrderActivity.class);
        // A note and a coupon picked by hand (饮料满100减10: 500.00); the store pick below rechecks the order,
        // which keeps the note and takes the best coupon again, in the total too.
        ListView rows = confirm.findViewById(R.id.lv_list);
        ((EditText) rows.getAdapter().getView(0, null, rows).findViewById(R.id.et_free)).setText("放在后门");
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_selelct_platform).performClick();
        SelectProductCouponActivity coupons = next(confirm, SelectProductCouponActivity.class);
        // The second coupon row is clicked; the picker returns the choice as its result intent.
        row(((PullToRefreshListView) coupons.findViewById(R.id.lv_list)).getRefreshableView(), 1).performClick();
        // Robolectric does not pass results between activities by itself. receiveResult looks up
        // the request code confirm used for this intent and calls confirm's onActivityResult with
        // the picker's result.
        Shadows.shadowOf(confirm).receiveResult(coupons.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(coupons).getResultIntent());
        settle();
        // 510 - 10 = 500.00 with the hand-picked coupon.
        assertTrue(shows(confirm.findViewById(R.id.tv_money), "500.00"));
        // The store row picks the store to order for: store 1 (鑫源便利店) instead of store 2.
        click(confirm, R.id.rl_store_receive_info);
        SelectStoreActivity select = next(confirm, SelectStoreActivity.class);
        ListView stores = ((PullToRefreshListView) select.findViewById(R.id.lv)).getRefreshableView();
        // The first row after the headers is the store that the order is then placed for.
        stores.getAdapter().getView(stores.getHeaderViewsCount(), null, stores).performClick();
        settle();
        Shadows.shadowOf(confirm).receiveResult(select.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        settle();
        assertTrue(shows(confirm.getWindow().getDecorView(), "鑫源便利店"));
        // The checkOrder request sent after the store change names store "1", so the totals below
        // come from a fresh server check.
        assertEquals("1", server().lastRequest("orderWeb/center/checkOrder").getString("storeId"));
        // 330 + 180 = 510; the best usable coupon (满300减20) is taken by itself.
        assertTrue(shows(confirm.getWindow().getDecorView(), "满300减20"));
        // 510 - 20 = 490.00.
        assertTrue(shows(confirm.findViewById(R.id.tv_money), "490.00"));
        assertTrue(shows(confirm.findViewById(R.id.tv_rake_count), "510.00")); // the row's subtotal, of the edited cart
        click(confirm, R.id.r_time);
        // This is the first row of the time popup's right-hand list; the placed order's ship time
        // then ends at 12:00:00.
        clickPopupRow(R.id.right_listview, 0);
        click(confirm, R.id.r_confirm_order);

        PayActivity pay = next(confirm, PayActivity.class);
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        JSONObject placed = order(orderNo);
        assertEquals("1", placed.getString("siteId"));
        // Status 1 is placed but unpaid. The pay steps below move it to 2, and shipping in the
        // messages test moves it to 3.
        assertEquals(1, placed.getIntValue("orderStatus"));
        assertEquals("510.00", placed.getString("goodsAmount"));
        assertEquals("490.00", placed.getString("orderAmount"));
        assertEquals("801", placed.getString("couponId"));
        assertEquals("放在后门", placed.getString("buyMemo"));
        assertTrue(placed.getString("ideaShipTime").endsWith(" 12:00:00"));
        assertEquals(2, placed.getJSONArray("lines").size());
        // Placing the order has emptied the server cart.
        assertTrue(server().cart(OWNER).isEmpty());
        assertTrue(shows(pay.findViewById(R.id.tv_balance), "1280.50"));

        click(pay, R.id.l_qianbao);
        click(pay, R.id.r_queren);
        typePayPassword("654321");
        // The wrong password leaves the order at status 1; only the right one pays.
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order(orderNo).getIntValue("orderStatus"));
        typePayPassword("123456");
        assertEquals(2, order(orderNo).getIntValue("orderStatus"));
        // 1280.50 - 490.00 = 790.50 left in the wallet.
        assertEquals("790.50", server().user(OWNER).get("money"));
        synchronized (server().data()) {
            List<JSONObject> records = server().data().list("walletRecords");
            // The last wallet record is this payment: kind pay, minus the order amount, with the
            // order number. The first user coupon is tied to the same order.
            JSONObject last = records.get(records.size() - 1);
            assertEquals("pay", last.getString("kind"));
            assertEquals("-490.00", last.getString("money"));
            assertEquals(orderNo, last.getString("orderNo"));
            assertEquals(orderNo, server().data().list("userCoupons").get(0).getString("orderNo"));
        }
        next(pay, MyOrderActivity.class);
    }

    @Test
    public void theNewOrderAndItsShippingReachTheBuyersOrderMessages() {
        PayActivity pay = payScreenOfANewOrder(OWNER);
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        click(pay, R.id.l_qianbao);
        click(pay, R.id.r_queren);
        typePayPassword("123456");
        // After paying as OWNER, the app is launched again and logged out. It then logs in with
        // the other phone, which ships the order from its pending list.
        HomeActivity home = logIn(logOut(launch()), "13900000001", "123456", true);
        MyAgentOrderActivity orders = open(home, R.id.r_daifahuo, MyAgentOrderActivity.class);
        row(list(orders, R.id.lv_list), 0).findViewById(R.id.tv_send_order).performClick();
        AgentSendActivity send = next(orders, AgentSendActivity.class);
        ((RadioButton) send.findViewById(R.id.rb_stock)).setChecked(true);
        click(send, R.id.tv_send);
        assertEquals(3, order(orderNo).getIntValue("orderStatus"));

        logIn(logOut(home), OWNER, "123456", false);
        MessageListActivity centre = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)).setup().get();
        settle();
        // OWNER starts with two order messages, as the message-list test counts. Submitting and
        // shipping this order add one each, making 4.
        assertTrue(shows(centre.findViewById(R.id.tv_wd_xiaoxi_dingdanshu), "4"));
        assertTrue(shows(centre.findViewById(R.id.tv_wd_xiaoxi_neirong), "订单已发货"));
        click(centre, R.id.rl_wd_xiaoxidingdan);
        ListView news = list(next(centre, NewsActivity.class), R.id.lv);
        // Newest first: row 0 is the shipping message and row 1 the submission.
        assertTrue(shows(row(news, 0), orderNo + "已发货") && shows(row(news, 1), orderNo + "已提交"));
    }

    @Test
    public void walletPayWithoutAPayPasswordLeadsToSettingOne() {
        // This user has no pay password, so the order is placed but the wallet attempt is refused.
        PayActivity pay = payScreenOfANewOrder("13800000002");
        click(pay, R.id.l_qianbao);
        click(pay, R.id.r_queren);
        typePayPassword("123456");
        assertEquals("请先设置支付密码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order(pay.getIntent().getStringExtra("orderNo")).getIntValue("orderStatus"));
        // The balance stays at 356.00 and the order at status 1, and the pay screen opens the
        // set-password screen.
        assertEquals("356.00", server().user("13800000002").get("money"));
        next(pay, SetPasswordActivity.class);
    }

    @Test
    public void cashOnDeliveryNeedsTheSmsCodeThenShowsTheOrderPlaced() {
        PayActivity pay = payScreenOfANewOrder(OWNER);
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        click(pay, R.id.l_huodao);
        click(pay, R.id.tv_shoujizhaohui_jishi);
        // Asking for the SMS code sends the type submitOrderMobileValidCode.
        assertEquals("submitOrderMobileValidCode", server().lastRequest("smsWeb/getVerCode.json").getString("type"));
        String code = server().lastVerCode(OWNER);
        // The typed code always differs from the issued one: 111111 if the real code is 000000,
        // otherwise 000000. The check must therefore fail.
        type(pay, R.id.edt_zhuce_yanzhengma, code.equals("000000") ? "111111" : "000000");
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.r_queren);
        assertEquals("请先验证短信!", ShadowToast.getTextOfLatestToast());
        // Confirming before a correct code is entered is refused, and no cash-pay request reaches
        // the server.
        assertEquals(0, server().requestCount("order/assetPayCash.json"));

        type(pay, R.id.edt_zhuce_yanzhengma, code);
        settle();
        click(pay, R.id.r_queren);
        // With the right code the order moves to status 2 and gets its payWay.
        assertEquals(2, order(orderNo).getIntValue("orderStatus"));
        assertEquals("货到付款", order(orderNo).getString("payWay"));
        SuccessActivity success = next(pay, SuccessActivity.class);
        assertTrue(shows(success.findViewById(R.id.tv_zfcg_danhao), orderNo));
        // 330 - 20 = 310.00 is the amount shown on the success page.
        assertTrue(shows(success.findViewById(R.id.tv_zfcg_jiage), "310.00"));
        click(success, R.id.tv_zfcg_dingdan);
        next(success, MyOrderActivity.class);
        click(success, R.id.r_zfcg_pingjia);
        // The last button sets Constans.BackHome and closes the success page.
        assertTrue(Constans.BackHome && success.isFinishing());
    }

    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        PayActivity pay = payScreenOfANewOrder(OWNER);
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        click(pay, R.id.l_zhifubao);
        click(pay, R.id.r_queren);
        assertEquals(orderNo, server().lastRequest("third/alipay/pay/appPay").getString("orderNo"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        click(pay, R.id.l_weixin);
        click(pay, R.id.r_queren);
        // The WeChat request sends the order numbers as a JSON array inside one string.
        assertEquals("[\"" + orderNo + "\"]", server().lastRequest("pay/weiXinPay/pay.json").getString("orderNos"));
        assertEquals(1, order(orderNo).getIntValue("orderStatus"));

        // What the WeChat app would hand back: a pay response; the screen asks the server, which says unpaid.
        PayResp resp = new PayResp();
        // errCode 0 is the WeChat SDK's success code, so the failure message below can come only
        // from the server's answer.
        resp.errCode = 0;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The same content, SDK version and package go into their own extras and into the checksum
        // extra. Changing one of them means changing all three places.
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        Intent back = new Intent(pay, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000D00).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 0x27000D00, "com.tencent.mm")).putExtra("_wxapi_command_type", 5);
        WXPayEntryActivity result = org.robolectric.Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
        settle();
        // The entry screen asks orderWeb/orderSuccess.json about this order before it shows its
        // message.
        assertEquals(orderNo, server().lastRequest("orderWeb/orderSuccess.json").getJSONArray("orderNos").getString(0));
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void anUnpaidOrderAtAMergePayStoreIsPaidTogetherFirst() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 1);
        fillCart(OWNER, 1011, 8);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        drain(home);
        click(home, R.id.r);
        ConfirmOrderActivity confirm = next(home, ConfirmOrderActivity.class);
        // The count is taken before confirming. At this store, open unpaid orders send the confirm
        // to the to-pay list instead of placing a new order, so the count stays the same.
        int orders = server().data().orders.size();
        click(confirm, R.id.r_confirm_order);
        assertEquals(orders, server().data().orders.size());
        ToPayActivity toPay = next(confirm, ToPayActivity.class);
        ListView list = toPay.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // The two open orders, DD5010 and DD5011, total 1108.00.
        assertTrue(shows(list.getAdapter().getView(0, null, list), "DD5010") && shows(list.getAdapter().getView(1, null, list), "DD5011"));
        assertTrue(shows(toPay.findViewById(R.id.tv_count_money), "1108.00"));
        click(toPay, R.id.tv_go_all_pay);
        PayActivity pay = next(toPay, PayActivity.class);
        assertTrue(shows(pay.findViewById(R.id.tv_order_no), "多单合并支付"));
        click(pay, R.id.l_weixin);
        click(pay, R.id.r_queren);
        // The merged payment sends both numbers in one WeChat request, and DD5010 is still at
        // status 1.
        assertEquals("[\"DD5010\",\"DD5011\"]", server().lastRequest("pay/weiXinPay/pay.json").getString("orderNos"));
        assertEquals(1, order("DD5010").getIntValue("orderStatus"));
    }

    @Test
    public void salePayScreenPaysByWalletAfterAlipaySaysUnpaid() {
        loggedIn(OWNER, false);
        // Order DD5001 for 252.00 is paid from the sale-pay screen.
        Intent intent = new Intent().putExtra("orderNo", "DD5001").putExtra("priceSum", "252.00").putExtra("flag", "0").putExtra("isAgent", "1");
        SalePayActivity pay = org.robolectric.Robolectric.buildActivity(SalePayActivity.class, intent).setup().get();
        settle();
        assertTrue(shows(pay.findViewById(R.id.tv_balance), "1280.50"));
        click(pay, R.id.l_zhifubao);
        click(pay, R.id.r_queren);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(pay, R.id.l_weixin);
        click(pay, R.id.r_queren);
        assertEquals("DD5001", server().lastRequest("pay/weiXinPay/pay.json").getString("orderNo"));
        assertEquals(1, order("DD5001").getIntValue("orderStatus"));

        click(pay, R.id.l_qianbao);
        click(pay, R.id.r_queren);
        typePayPassword("123456");
        assertEquals(2, order("DD5001").getIntValue("orderStatus"));
        // 1280.50 - 252.00 = 1028.50.
        assertEquals("1028.50", server().user(OWNER).get("money"));
        next(pay, MyOrderActivity.class);
    }

    @Test
    public void buyNowWithAnotherCouponAndAnInvoice() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        // What the product page's 立即购买 hands on: the chosen SKU (山野矿泉水, 30.00 each) and the number.
        SkuBean sku;
        synchronized (server().data()) {
            // The bean is built from the first SKU of the goods holding 1041, by a JSON round trip
            // made under the lock.
            sku = JSON.parseObject(server().data().goodsOfSku(1041).getJSONArray("skus").getJSONObject(0).toJSONString(), SkuBean.class);
        }
        sku.goodsId = "104";
        // Type 1 is the buy-now path, and num is passed as a string.
        Intent intent = new Intent().putExtra("type", 1).putExtra("Object", sku).putExtra("num", "12");
        ConfirmOrderActivity confirm = org.robolectric.Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        settle();
        // 12 × 30.00 = 360.00; the screen picks a coupon worth 20, giving 340.00.
        assertTrue(shows(confirm.findViewById(R.id.tv_money), "340.00"));

        ListView rows = confirm.findViewById(R.id.lv_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_selelct_platform).performClick();
        SelectProductCouponActivity coupons = next(confirm, SelectProductCouponActivity.class);
        ListView offered = ((PullToRefreshListView) coupons.findViewById(R.id.lv_list)).getRefreshableView();
        // This is the second coupon after the header rows: 360 - 10 = 350.00, and the order
        // records coupon 802.
        offered.getAdapter().getView(offered.getHeaderViewsCount() + 1, null, offered).performClick();
        Shadows.shadowOf(confirm).receiveResult(coupons.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(coupons).getResultIntent());
        settle();
        assertTrue(shows(confirm.findViewById(R.id.tv_money), "350.00"));

        rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_open).performClick();
        BillingActivity billing = next(confirm, BillingActivity.class);
        click(billing, R.id.r_qiye);
        click(billing, R.id.r_queding);
        // After r_qiye the confirm is refused with this toast. After r_geren it is accepted, and
        // the row shows the personal title.
        assertEquals("请选择发票抬头类型", ShadowToast.getTextOfLatestToast());
        click(billing, R.id.r_geren);
        click(billing, R.id.r_queding);
        Shadows.shadowOf(confirm).receiveResult(billing.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(billing).getResultIntent());
        settle();
        assertTrue(shows(rows.getAdapter().getView(0, null, rows), "个人"));

        click(confirm, R.id.r_confirm_order);
        PayActivity pay = next(confirm, PayActivity.class);
        JSONObject placed = order(pay.getIntent().getStringExtra("orderNo"));
        assertEquals("802", placed.getString("couponId"));
        assertEquals("350.00", placed.getString("orderAmount"));
        // The single order line keeps the 12 units passed in.
        assertEquals(12, placed.getJSONArray("lines").getJSONObject(0).getIntValue("qty"));
    }
}
