package com.taltevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.ConfirmOrderActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.personal.MyOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.store.SelectStoreActivity;
import com.taltevio.app.util.Constans;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The buying path: cart, confirm order, pay. */
public class OrderTest extends AppTestBase {

    private static final String OWNER = "13800000001";

    /** Puts SKUs with quantities into the user's cart on the server (sku, qty, sku, qty ...). */
    private void fillCart(String phone, int... skuQty) {
        synchronized (server().data()) {
            String userId = server().data().userByPhone(phone).getString("userId");
            for (int i = 0; i < skuQty.length; i += 2) {
                JSONObject line = new JSONObject();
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
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The cart tab's row views, in list order. */
    private View cartRow(HomeActivity home, int row) {
        ListView list = ((PullToRefreshListView) tab(home).findViewById(R.id.lv_list)).getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** A row of a list inside the latest popup window, clicked. */
    private void clickPopupRow(int listId, int row) {
        ListView list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(listId);
        list.getAdapter().getView(row, null, list).performClick();
        settle();
    }

    /** Types the digits on the six-digit pay-password pad the pay screen shows. */
    private void typePayPassword(String digits) {
        View pad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int[] keys = {R.id.tv_o, R.id.tv_yi, R.id.tv_er, R.id.tv_san, R.id.tv_si, R.id.tv_wu, R.id.tv_liu, R.id.tv_qi, R.id.tv_ba, R.id.tv_jiu};
        for (char c : digits.toCharArray()) {
            pad.findViewById(keys[c - '0']).performClick();
            settle();
        }
    }

    private JSONObject order(String orderNo) {
        synchronized (server().data()) {
            for (JSONObject o : server().data().orders) {
                if (o.getString("orderNo").equals(orderNo)) return (JSONObject) o.clone();
            }
            return null;
        }
    }

    private int qty(String phone, int skuId) {
        for (Map<String, Object> line : server().cart(phone)) {
            if (((Number) line.get("skuId")).intValue() == skuId) return ((Number) line.get("qty")).intValue();
        }
        return 0;
    }

    @Test
    public void cartGroupsByActivityEditsDeletesAndKeepsTheStoreMinimum() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        fillCart(OWNER, 1011, 2, 1012, 1, 1041, 1);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        View cart = tab(home);
        assertTrue(shows(cartRow(home, 0), "普通商品") && shows(cartRow(home, 2), "每日特供"));
        // All selected: 66*2 + 30 + 118 (the daily offer at its activity price) = 280, below the store's 300.
        assertTrue(shows(cart, "280.00"));
        drain(home);
        click(home, R.id.r);
        assertEquals("请您先凑单!", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        cartRow(home, 0).findViewById(R.id.iv_add).performClick();
        settle();
        assertEquals(3, qty(OWNER, 1011));
        assertTrue(shows(tab(home), "346.00"));

        // Below the start quantity the row offers to delete the line.
        cartRow(home, 1).findViewById(R.id.iv_reduce).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(0, qty(OWNER, 1041));
        assertEquals(2, server().cart(OWNER).size());

        click(home, R.id.r);
        Intent confirm = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, confirm.getIntExtra("type", 0));
        assertEquals("316.00", confirm.getStringExtra("total"));

        // 清空购物车
        click(home, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertTrue(server().cart(OWNER).isEmpty());
    }

    @Test
    public void settleConfirmWithTheBestCouponAndPayFromTheWallet() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 1);
        fillCart(OWNER, 1011, 5, 1041, 6);
        Constans.mTabHost.setCurrentTab(2);
        settle();
        drain(home);
        click(home, R.id.r);
        ConfirmOrderActivity confirm = next(home, ConfirmOrderActivity.class);
        // The store row picks the store to order for: store 1 (鑫源便利店) instead of store 2.
        click(confirm, R.id.rl_store_receive_info);
        SelectStoreActivity select = next(confirm, SelectStoreActivity.class);
        ListView stores = ((PullToRefreshListView) select.findViewById(R.id.lv)).getRefreshableView();
        stores.getAdapter().getView(stores.getHeaderViewsCount(), null, stores).performClick();
        settle();
        Shadows.shadowOf(confirm).receiveResult(select.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(select).getResultIntent());
        settle();
        assertTrue(shows(confirm.getWindow().getDecorView(), "鑫源便利店"));
        assertEquals("1", server().lastRequest("orderWeb/center/checkOrder").getString("storeId"));
        // 330 + 180 = 510; the best usable coupon (满300减20) is taken by itself.
        assertTrue(shows(confirm.getWindow().getDecorView(), "满300减20"));
        assertTrue(shows(confirm.findViewById(R.id.tv_money), "490.00"));
        click(confirm, R.id.r_time);
        clickPopupRow(R.id.right_listview, 0);
        click(confirm, R.id.r_confirm_order);

        PayActivity pay = next(confirm, PayActivity.class);
        String orderNo = pay.getIntent().getStringExtra("orderNo");
        JSONObject placed = order(orderNo);
        assertEquals("1", placed.getString("siteId"));
        assertEquals(1, placed.getIntValue("orderStatus"));
        assertEquals("510.00", placed.getString("goodsAmount"));
        assertEquals("490.00", placed.getString("orderAmount"));
        assertEquals("801", placed.getString("couponId"));
        assertTrue(placed.getString("ideaShipTime").endsWith(" 12:00:00"));
        assertEquals(2, placed.getJSONArray("lines").size());
        assertTrue(server().cart(OWNER).isEmpty());
        assertTrue(shows(pay.findViewById(R.id.tv_balance), "1280.50"));

        click(pay, R.id.l_qianbao);
        click(pay, R.id.r_queren);
        typePayPassword("654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order(orderNo).getIntValue("orderStatus"));
        typePayPassword("123456");
        assertEquals(2, order(orderNo).getIntValue("orderStatus"));
        assertEquals("790.50", server().user(OWNER).get("money"));
        synchronized (server().data()) {
            List<JSONObject> records = server().data().list("walletRecords");
            JSONObject last = records.get(records.size() - 1);
            assertEquals("pay", last.getString("kind"));
            assertEquals("-490.00", last.getString("money"));
            assertEquals(orderNo, last.getString("orderNo"));
            assertEquals(orderNo, server().data().list("userCoupons").get(0).getString("orderNo"));
        }
        next(pay, MyOrderActivity.class);
    }
}
