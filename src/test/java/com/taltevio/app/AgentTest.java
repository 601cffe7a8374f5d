/*
 * Drives the agent side of the app against the shop server as the salesman with phone 13900000001,
 * using AppTestBase's helpers. Each test logs in, opens an agent screen from the home screen or
 * builds it directly, and acts on it by clicks, typing, popups and confirmation dialogs. It then
 * checks row counts, toasts, the next screen started and the rows the server stores. Server data
 * is read inside blocks synchronized on server().data(). The private helpers at the end find the
 * page's list, an order by id and a stock row by SKU.
 */
package com.taltevio.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.agent.AgentSendActivity;
import com.taltevio.app.agent.LackWareListActivity;
import com.taltevio.app.agent.MyAgentOrderActivity;
import com.taltevio.app.agent.StockActivity;
import com.taltevio.app.complain.ComplainRecordListActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.LackWareOrderActivity;
import com.taltevio.app.personal.AptitudeActivity;
import com.taltevio.app.personal.BecomeWareActivity;
import com.taltevio.app.personal.DingDanXiangQing;
import com.taltevio.app.personal.SelectLogisticActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.Place.SelectPlaceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a salesman does as an agent: the orders of his stores, shipping, stock, stock-out slips, becoming an agent. */
public class AgentTest extends AppTestBase {

    /**
     * Every test logs in with this phone as a salesman; loggedIn pairs it with the seeded
     * password.
     */
    private static final String SALESMAN = "13900000001";

    @Test
    public void agentOrdersByTabAndSearchBuyAgainOpenTheDetailAndShortages() {
        HomeActivity home = loggedIn(SALESMAN, true);
        MyAgentOrderActivity orders = open(home, R.id.tv_allorder, MyAgentOrderActivity.class);
        assertEquals(9, count(list(orders)));
        click(orders, R.id.rl_wait_send);
        assertEquals(1, count(list(orders)));
        assertTrue(shows(row(list(orders), 0), "鑫源便利店"));
        // opened just after a return or a review (isev raised), it loads twice at once and lists its orders once
        Constans.isev = true;
        // A second order screen is opened from home with isev set, and it still shows 9 rows, not
        // 18.
        assertEquals(9, count(list(open(home, R.id.tv_allorder, MyAgentOrderActivity.class))));

        click(orders, R.id.rl_all);
        type(orders, R.id.et_shop_name, "二店");
        click(orders, R.id.tv_soso);
        assertEquals(4, count(list(orders)));
        // Emptying the shop field and only settling, with no search click, brings back all 9
        // orders, so the screen reloads by itself once the field is empty.
        type(orders, R.id.et_shop_name, "");
        settle();
        assertEquals(9, count(list(orders)));
        type(orders, R.id.et_name, "瓜子");
        click(orders, R.id.tv_soso);
        // The item search goes to the server as the itemName field of the order-list request.
        assertEquals("瓜子", server().lastRequest("order/siteOrderList.json").getString("itemName"));
        assertEquals(2, count(list(orders)));
        // Row 1 of the two 瓜子 matches is kept, and its count, stock-out and buy-again buttons are
        // used in turn below.
        View row = row(list(orders), 1);
        assertTrue(shows(row, "鑫源便利店"));

        row.findViewById(R.id.tv_count).performClick();
        DingDanXiangQing detail = next(orders, DingDanXiangQing.class);
        assertEquals("DD5003", ((TextView) detail.findViewById(R.id.tv_ddxq_dingdanbiaohao)).getText().toString());

        click(orders, R.id.tv_quehuo);
        next(orders, ComplainRecordListActivity.class);

        row.findViewById(R.id.tv_coming_order).performClick();
        // Confirming buy again fills the salesman's cart on the server, read below as skuId x qty
        // pairs in cart order.
        ok();
        List<String> cart = new ArrayList<>();
        for (Map<String, Object> line : server().cart(SALESMAN)) cart.add(line.get("skuId") + "x" + line.get("qty"));
        assertEquals("[1021x4, 2031x1]", cart.toString());
        assertTrue(orders.isFinishing());
        // Starting home again, as on a return from the finished order screen, is what brings it to
        // tab 2.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(home);
        assertEquals(2, Constans.mTabHost.getCurrentTab());
    }

    @Test
    public void shipByCourierFromTheToShipShortcutThenTheOrderIsShippedWithItsTracking() {
        MyAgentOrderActivity orders = open(loggedIn(SALESMAN, true), R.id.r_daifahuo, MyAgentOrderActivity.class);
        row(list(orders), 0).findViewById(R.id.tv_send_order).performClick();
        AgentSendActivity send = next(orders, AgentSendActivity.class);
        assertEquals("收货人: 张伟", ((TextView) send.findViewById(R.id.tv_rceive_people)).getText().toString());
        click(send, R.id.tv_send);
        assertEquals("请扫描快递单号", ShadowToast.getTextOfLatestToast());
        // With no tracking number typed, only the toast appears and the ship request is never
        // sent.
        assertEquals(0, server().requestCount("web/asset/order/sellerDeliver"));

        type(send, R.id.tv_bianma, "SF2026121501");
        click(send, R.id.tv_select);
        ListView couriers = (ListView) popup().getContentView().findViewById(R.id.listview);
        // The first courier in the popup list is picked, and it later shows as 顺丰速运.
        couriers.getAdapter().getView(0, null, couriers).performClick();
        click(send, R.id.tv_send);
        assertTrue(send.isFinishing());
        // The lock keeps the server's request thread from changing the rows while they are read.
        synchronized (server().data()) {
            assertEquals(3, order("5002").getIntValue("orderStatus"));
            assertEquals(15, stock("1041").getIntValue("localInventory"));
        }

        click(orders, R.id.rl_wait_receive);
        // In the to-receive tab the order just shipped is row 1, and its button there opens the
        // logistics screen, not the shipping screen.
        View shipped = row(list(orders), 1);
        shipped.findViewById(R.id.tv_send_order).performClick();
        SelectLogisticActivity logistic = next(orders, SelectLogisticActivity.class);
        assertEquals("SF2026121501", ((TextView) logistic.findViewById(R.id.textView2)).getText().toString());
        assertEquals("顺丰速运", ((TextView) logistic.findViewById(R.id.tv_ckwl_laiyuan)).getText().toString());
    }

    @Test
    public void withTheQualificationNotApprovedShippingOpensTheQualificationScreen() {
        synchronized (server().data()) {
            // The qualification state is set on the server before login, so the salesman logs in
            // with state 4.
            server().data().userByPhone(SALESMAN).put("aptitudeState", 4);
        }
        MyAgentOrderActivity orders = open(loggedIn(SALESMAN, true), R.id.tv_allorder, MyAgentOrderActivity.class);
        click(orders, R.id.rl_wait_send);
        row(list(orders), 0).findViewById(R.id.tv_send_order).performClick();
        // With that state, shipping stops at a toast and starts AptitudeActivity in its place.
        assertEquals("资质审核中!", ShadowToast.getTextOfLatestToast());
        next(orders, AptitudeActivity.class);
    }

    @Test
    public void stockListsLocalAndCloudAndShippingFromTheCloudLowersIt() {
        HomeActivity home = loggedIn(SALESMAN, true);
        StockActivity stock = open(home, R.id.r_kucun, StockActivity.class);
        ListView rows = list(stock);
        assertEquals(4, count(rows));
        assertTrue(shows(row(rows, 0), "山野矿泉水"));
        assertTrue(shows(row(rows, 0), "云库存: 50"));

        MyAgentOrderActivity orders = open(home, R.id.tv_allorder, MyAgentOrderActivity.class);
        click(orders, R.id.rl_wait_send);
        row(list(orders), 0).findViewById(R.id.tv_send_order).performClick();
        AgentSendActivity send = next(orders, AgentSendActivity.class);
        ((RadioButton) send.findViewById(R.id.rb_stock)).setChecked(true);
        click(send, R.id.tv_send);
        assertTrue(send.isFinishing());

        // A fresh stock screen is opened to read the lowered value: row 0 goes from 50 to 45.
        stock = open(home, R.id.r_kucun, StockActivity.class);
        assertTrue(shows(row(list(stock), 0), "云库存: 45"));
    }

    @Test
    public void stockPullUpShowsTheNextPage() {
        synchronized (server().data()) {
            // Eight copies of the 3021 row plus the 4 seeded rows make 12, which is 10 on the
            // first page and 2 after the pull-up. The second page replaces the first rather than
            // adding to it.
            for (int i = 0; i < 8; i++) server().data().list("sellerStocks").add(stock("3021").clone());
        }
        StockActivity stock = open(loggedIn(SALESMAN, true), R.id.r_kucun, StockActivity.class);
        assertEquals(10, count(list(stock)));
        pullUp(stock);
        assertEquals(2, count(list(stock)));
    }

    @Test
    public void stockOutSlipsByTabAndConfirmingOneHandlesIt() {
        loggedIn(SALESMAN, true);
        // The stock-out list is built straight from an Intent, not opened from a home-screen row.
        LackWareListActivity slips = Robolectric.buildActivity(LackWareListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LackWareListActivity.class)).setup().get();
        settle();
        assertEquals(2, count(list(slips)));
        // Both the order tab and the store tab list the same 2 slips before one is handled.
        click(slips, R.id.tv_dingdan);
        assertEquals(2, count(list(slips)));
        click(slips, R.id.tv_dianpu);
        View first = row(list(slips), 0);
        assertTrue(shows(first, "QH9001"));
        first.findViewById(R.id.tv_count).performClick();
        LackWareOrderActivity slip = next(slips, LackWareOrderActivity.class);
        assertEquals("待处理", ((TextView) slip.findViewById(R.id.tv_state)).getText().toString());
        // 确定 on the slip opens a confirmation, and ok() accepts it, which sets the first stored
        // stock-out to status 2.
        click(slip, R.id.tv_queding);
        ok();
        synchronized (server().data()) {
            JSONObject handled = server().data().list("orderStockouts").get(0);
            assertEquals(2, handled.getIntValue("status"));
        }
        click(slips, R.id.tv_dianpu);
        // Once handled, the slip drops out of the store tab, leaving 1 row.
        assertEquals(1, count(list(slips)));
    }

    @Test
    public void becomeAnAgentSendsTheCheckedPhone() {
        MyAgentOrderActivity orders = open(loggedIn(SALESMAN, true), R.id.tv_allorder, MyAgentOrderActivity.class);
        row(list(orders), 0).findViewById(R.id.tv_apply_deal).performClick();
        BecomeWareActivity become = next(orders, BecomeWareActivity.class);
        click(become, R.id.r_type);
        ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
        // Row 1 of the type popup is picked, and the level popup that follows has 3 entries, of
        // which row 1 is stored as level "6".
        types.getAdapter().getView(1, null, types).performClick();
        click(become, R.id.tv_select);
        ListView levels = (ListView) popup().getContentView().findViewById(R.id.listview);
        assertEquals(3, levels.getAdapter().getCount());
        levels.getAdapter().getView(1, null, levels).performClick();
        type(become, R.id.et_link, "王强");
        type(become, R.id.et_phone, "1391234");
        click(become, R.id.r_queding);
        // A 7-digit phone is refused with a toast, and no audit request reaches the server.
        assertEquals("请填写正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/personal/sellerAudit"));

        type(become, R.id.et_phone, "13912345678");
        click(become, R.id.tv_address);
        // The place picker is only requested, never built; its answer is handed back through
        // receiveResult with province, city and area names.
        Intent place = Shadows.shadowOf(become).getNextStartedActivity();
        assertEquals(SelectPlaceActivity.class.getName(), place.getComponent().getClassName());
        Shadows.shadowOf(become).receiveResult(place, Activity.RESULT_OK,
                new Intent().putExtra("pnm", "浙江省").putExtra("cnm", "杭州市").putExtra("anm", "西湖区"));
        type(become, R.id.et_detail_address, "文三路1号");
        click(become, R.id.r_queding);
        assertTrue(become.isFinishing());
        synchronized (server().data()) {
            JSONObject application = server().data().list("agentApplications").get(0);
            assertEquals("13912345678", application.getString("phone"));
            assertEquals("6", application.getString("level"));
            assertEquals("杭州市", application.getString("city"));
        }
    }

    // ---- helpers ----

    private static ListView list(Activity activity) {
        // Tries lv_list and then lv and returns the inner list of the first that is a
        // pull-to-refresh list, since the agent screens use either id.
        for (int id : new int[]{R.id.lv_list, R.id.lv}) {
            View v = activity.findViewById(id);
            if (v instanceof PullToRefreshListView) return ((PullToRefreshListView) v).getRefreshableView();
        }
        // Fails the test when neither id holds a pull-to-refresh list.
        throw new AssertionError("no list");
    }

    private JSONObject order(String orderId) {
        // Reads the server's orders without a lock of its own, so callers that run while requests
        // may be in flight take the lock first, as the shipping test does.
        for (JSONObject o : server().data().orders) {
            if (o.getString("orderId").equals(orderId)) return o;
        }
        throw new AssertionError("no order " + orderId);
    }

    private JSONObject stock(String skuId) {
        for (JSONObject s : server().data().list("sellerStocks")) {
            // Matches only stock rows of userId 2001 with the given SKU and returns the first; the
            // copies added by the pull-up test share the SKU, so the original is returned.
            if (s.getString("userId").equals("2001") && s.getString("skuId").equals(skuId)) return s;
        }
        throw new AssertionError("no stock " + skuId);
    }
}
