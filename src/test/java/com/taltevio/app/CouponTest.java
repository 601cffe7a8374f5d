/*
 * Drives the coupon and promotion screens end to end through Robolectric against the test server,
 * then checks both what the screens show and what the server stored. Helpers read the server's
 * userCoupons and orders lists under a lock on its data object, find the newest quantity dialog,
 * and buy through it. Flash-sale and group pages are recorded in pages so that stopCountdowns can
 * cancel their timers after each test.
 */
package com.taltevio.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.CouponDetailActivity;
import com.taltevio.app.home.GropsOrderActivity;
import com.taltevio.app.home.GropsTeamOrderActivity;
import com.taltevio.app.home.SeckKillConfirmOrderActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.home.ReceiveProductCouponActivity;
import com.taltevio.app.personal.FavourableActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.ware.FightGroupsActivity;
import com.taltevio.app.ware.SecKillProductActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Coupons: claiming from the product page or a coupon's detail, my coupons and redeeming a code. */
public class CouponTest extends AppTestBase {

    /**
     * The phone number the owner logs in with; held() reads that owner's coupons on the server by
     * userId 1001.
     */
    private static final String OWNER = "13800000001";

    /** Flash-sale and group pages started here; their countdown timers outlive them, so they are stopped after the test. */
    private final List<Object> pages = new ArrayList<>();

    /**
     * Runs after every test. For each recorded page it tries the three field names by reflection
     * and cancels each Timer it finds. getDeclaredField looks only at the page's own class, so a
     * timer declared in a superclass is not reached, and a missing name just moves on to the next.
     */
    @After
    public void stopCountdowns() throws Exception {
        for (Object page : pages) {
            for (String name : new String[] {"timer", "startTimer", "timer_dialog"}) {
                try {
                    Field f = page.getClass().getDeclaredField(name);
                    f.setAccessible(true);
                    ((Timer) f.get(page)).cancel();
                } catch (NoSuchFieldException e) {
                    // this page has no such timer
                }
            }
        }
    }

    /**
     * PullToRefreshListView wraps the real ListView; getRefreshableView returns that inner list,
     * whose adapter and rows the tests read.
     */
    private static ListView list(View parent, int id) {
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    /** The coupon ids the owner holds on the server, in claiming order. */
    private List<String> held() {
        List<String> ids = new ArrayList<>();
        // Locking the server's data object keeps this scan from interleaving with other code that
        // synchronizes on the same object.
        synchronized (server().data()) {
            for (JSONObject uc : server().data().list("userCoupons")) {
                // Ids come out in list order, so expected strings such as [801, 802, 803, 804]
                // also pin down the order in which the coupons were stored.
                if (uc.getString("userId").equals("1001")) ids.add(uc.getString("couponId"));
            }
        }
        return ids;
    }

    @Test
    public void claimACouponOfTheWareFromItsProductPage() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        Constans.mTabHost.setCurrentTab(1);
        settle();
        ListView wares = list(tab(home), R.id.listview_ware);
        row(wares, 0).findViewById(R.id.tv_name).performClick();
        ProductActivity product = next(home, ProductActivity.class);
        click(product, R.id.tv_lingqu);
        ReceiveProductCouponActivity receive = next(product, ReceiveProductCouponActivity.class);
        // The coupon list belongs to the activity's window rather than a home tab, so it is
        // searched from the decor view.
        ListView coupons = list(receive.getWindow().getDecorView(), R.id.lv_list);
        // 801, 803 (held), 804, 805 (claimable), 806 (ended); 802 is for other goods.
        assertEquals(5, count(coupons));
        // Row 2 is coupon 804 in the order listed above. Its label shows the spend threshold and
        // the amount off, both with two decimals.
        assertTrue(shows(row(coupons, 2), "满200.00减15.00"));
        row(coupons, 2).findViewById(R.id.tv_go).performClick();
        settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Before the claim the owner held 801, 802 and 803. Claiming 804 appends it, and the row
        // count stays 5 because held coupons remain listed.
        assertEquals("[801, 802, 803, 804]", held().toString());
        assertEquals(5, count(coupons));

        // Row 4 is 806, whose campaign has ended. The refusal is asserted right after the click,
        // with no settle in between.
        row(coupons, 4).findViewById(R.id.tv_go).performClick();
        assertEquals("优惠券已结束!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponDetailClaimsOnceAndRefusesTheSecondTime() {
        loggedIn(OWNER, false);
        // The remark extra carries HTML, and the check on the next line expects the tags stripped
        // with only the text shown. Id 805 is a claimable coupon the owner does not hold yet.
        Intent intent = new Intent().putExtra("remark", "<b>新客户</b>全场满100元可用").putExtra("id", "805");
        CouponDetailActivity detail = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
        assertTrue(shows(detail.getWindow().getDecorView(), "新客户全场满100元可用"));
        click(detail, R.id.r_queding);
        assertEquals("领劵成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[801, 802, 803, 805]", held().toString());
        click(detail, R.id.r_queding);
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        // The held count staying at 4 after the refusal shows no second userCoupons entry was
        // written.
        assertEquals(4, held().size());
    }

    @Test
    public void myCouponsByTabAndRedeemACode() {
        HomeActivity home = loggedIn(OWNER, false);
        // The coupon entry sits on the current tab's view, reached through tab(home), and it opens
        // FavourableActivity.
        tab(home).findViewById(R.id.r_youhui).performClick();
        FavourableActivity mine = next(home, FavourableActivity.class);
        ListView coupons = list(mine.getWindow().getDecorView(), R.id.lv);
        // Two usable coupons show by default. r_notallowed switches to the single unusable one,
        // and r_enable switches back before the code is redeemed.
        assertEquals(2, count(coupons));
        assertTrue(shows(row(coupons, 0), "满300.00使用") && shows(row(coupons, 1), "满100.00使用"));
        click(mine, R.id.r_notallowed);
        assertEquals(1, count(coupons));
        assertTrue(shows(row(coupons, 0), "满500.00使用"));

        // Redeem rules in order: empty input, unknown code, then a valid code that adds a coupon
        // (the list grows from 2 to 3). Finally the same code again is refused and leaves the
        // count at 3.
        click(mine, R.id.tv_duihuan);
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        type(mine, R.id.et_content, "NOPE");
        click(mine, R.id.tv_duihuan);
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        click(mine, R.id.r_enable);
        type(mine, R.id.et_content, "XK08");
        click(mine, R.id.tv_duihuan);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(coupons));
        click(mine, R.id.tv_duihuan);
        assertEquals("该兑换码已使用", ShadowToast.getTextOfLatestToast());
        assertEquals(3, count(coupons));

        click(mine, R.id.tv_gosort);
        // tv_gosort both sets the shared Constans.SortHome flag and finishes this screen, and the
        // two are checked together.
        assertTrue(Constans.SortHome && mine.isFinishing());
    }

    /** The last order placed for the activity, or null. */
    private JSONObject order(String activityId) {
        // Keeps overwriting last, so the match latest in the orders list wins; the result is null
        // when no order names the activity.
        JSONObject last = null;
        synchronized (server().data()) {
            for (JSONObject o : server().data().orders) {
                if (activityId.equals(o.getString("activityId"))) last = o;
            }
        }
        return last;
    }

    private static View popupContent() {
        // Robolectric records popup windows the app shows; this returns the content of the most
        // recent one, such as the wallet keypad or the join popup.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The quantity dialog the page's buy button opens: type the number, confirm. */
    /** The newest shown quantity dialog (dlg_new_select_rule), once it is shown. */
    private Dialog ruleDialog() {
        // A one-element array is used because the lambda can only capture effectively final locals
        // yet must hand back the dialog.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            // Scans every dialog shown so far and keeps the last one still showing that has the
            // quantity field, so a newer dialog wins over an older one. waitFor keeps retrying
            // until one exists.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.et_input_number_small) != null) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void buy(android.app.Activity page, String num) {
        // Each step needs the one before: the buy button opens the dialog, the quantity goes into
        // its field, and OK sends it. settle then lets the resulting request and next screen run.
        click(page, R.id.tv_go_buy);
        Dialog dialog = ruleDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number_small)).setText(num);
        dialog.findViewById(R.id.tv_dlg_ok).performClick();
        settle();
    }

    @Test
    public void flashSaleBuysAtTheFlashPriceUpToThePersonsLimit() {
        loggedIn(OWNER, false);
        // Id 1012 and fId 71 pick the ware and the flash-sale activity; order("71") later looks up
        // the stored order by that activity id.
        Intent intent = new Intent().putExtra("id", 1012).putExtra("fId", 71);
        SecKillProductActivity sale = Robolectric.buildActivity(SecKillProductActivity.class, intent).setup().get();
        // Recorded so its countdown timer is cancelled after the test.
        pages.add(sale);
        settle();
        assertEquals("88.0", ((TextView) sale.findViewById(R.id.tv_new_price)).getText().toString());
        switchDetailAndProduct(sale);
        buy(sale, "2");
        SeckKillConfirmOrderActivity confirm = next(sale, SeckKillConfirmOrderActivity.class);
        // The flash price of 88 times a quantity of 2 gives 176, shown as ￥176 here and stored by
        // the server as 176.00.
        assertEquals("￥176", ((TextView) confirm.findViewById(R.id.tv_money)).getText().toString());
        click(confirm, R.id.tv_confirm_order);
        PayActivity pay = next(confirm, PayActivity.class);
        assertEquals("176.00", order("71").getString("orderAmount"));
        // The order number handed to PayActivity must be the one the server stored for this
        // activity.
        assertEquals(pay.getIntent().getStringExtra("orderNo"), order("71").getString("orderNo"));

        // Three a person: two more on a second order are refused by the server, and no order is stored.
        buy(sale, "2");
        // After a second buy of 2, the toast reports the limit of 3 per person, since 2 + 2 = 4
        // exceeds it. The last order for activity 71 is still the first one, so nothing new was
        // stored.
        confirm = next(sale, SeckKillConfirmOrderActivity.class);
        assertEquals("每人限购3件", ShadowToast.getTextOfLatestToast());
        assertEquals(pay.getIntent().getStringExtra("orderNo"), order("71").getString("orderNo"));
    }

    @Test
    public void groupBuyOpensAGroupAndJoinsOne() {
        loggedIn(OWNER, false);
        Intent intent = new Intent().putExtra("id", 2021).putExtra("fId", 81);
        FightGroupsActivity page = Robolectric.buildActivity(FightGroupsActivity.class, intent).setup().get();
        pages.add(page);
        settle();
        // Unlike the coupon lists, this lv is a plain ListView. Its row 0, built by the adapter,
        // is the page's top section holding the open-groups count and the groups marquee.
        ListView list = (ListView) page.findViewById(R.id.lv);
        View top = list.getAdapter().getView(0, null, list);
        assertTrue(shows(top, "2人在开团"));
        switchDetailAndProduct(page);

        // Opens a new group for one item: 59 for one item, shown as ￥59. The server's groups list
        // then holds 3 entries.
        buy(page, "1");
        GropsOrderActivity open = next(page, GropsOrderActivity.class);
        assertEquals("￥59", ((TextView) open.findViewById(R.id.tv_money)).getText().toString());
        click(open, R.id.tv_confirm_order);
        PayActivity pay = next(open, PayActivity.class);
        assertEquals(3, server().data().list("groups").size());
        // Pays from the wallet: choose it, confirm, then tap six keys on the latest popup,
        // settling after each so every press is handled. Afterwards the server holds orderStatus 2
        // for the order.
        click(pay, R.id.l_qianbao);
        click(pay, R.id.r_queren);
        for (int key : new int[] {R.id.tv_yi, R.id.tv_er, R.id.tv_san, R.id.tv_si, R.id.tv_wu, R.id.tv_liu}) {
            popupContent().findViewById(key).performClick();
            settle();
        }
        assertEquals(2, order("81").getIntValue("orderStatus"));

        // 李娜's group: its join button, then the join popup.
        ViewGroup marquee = (ViewGroup) top.findViewById(R.id.upview1);
        // The listener is only checked for, not assumed, because the test waits until the first
        // marquee child's join button has one before clicking it.
        waitFor(() -> marquee.getChildAt(0).findViewById(R.id.tv_join).hasOnClickListeners());
        marquee.getChildAt(0).findViewById(R.id.tv_join).performClick();
        popupContent().findViewById(R.id.tv_join).performClick();
        ((EditText) ruleDialog().findViewById(R.id.et_input_number_small)).setText("2");
        ruleDialog().findViewById(R.id.tv_dlg_ok).performClick();
        settle();
        GropsTeamOrderActivity join = next(page, GropsTeamOrderActivity.class);
        click(join, R.id.tv_confirm_order);
        next(join, PayActivity.class);
        JSONObject group = server().data().list("groups").get(0);
        assertEquals(2, group.getJSONArray("members").size());
        // The joined group is entry 0 and now has 2 members. The order amount is 59 times 2 =
        // 118.00, and member 1 carries the new order's number.
        assertEquals("118.00", order("81").getString("orderAmount"));
        assertEquals(order("81").getString("orderNo"), group.getJSONArray("members").getJSONObject(1).getString("orderNo"));

        // A group buy the server no longer has: the page says so, and its 更多 then opens nothing, no crash.
        FightGroupsActivity gone = Robolectric.buildActivity(FightGroupsActivity.class, new Intent().putExtra("id", 2021).putExtra("fId", 89)).setup().get();
        pages.add(gone);
        settle();
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        ListView goneList = (ListView) gone.findViewById(R.id.lv);
        // The click itself is the check: the test passes as long as it does not throw.
        goneList.getAdapter().getView(0, null, goneList).findViewById(R.id.tv_more).performClick();
    }
}
