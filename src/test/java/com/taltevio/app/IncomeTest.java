/*
 * Logs in as the seeded salesman and walks the income, achievement, team, rebate and
 * monthly-rebate screens, checking rows and totals against seeded figures. Most screens show a
 * pull-to-refresh list. rows() finds the first one in a view tree depth first and builds every
 * non-header, non-footer row through its adapter. pickStart taps a day on the custom-range popup's
 * calendar by computing the cell's coordinates, and finance() opens FinanceActivity with a Member
 * of a chosen level.
 */
package com.taltevio.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.Rebate.MonthRebateActivity;
import com.taltevio.app.Rebate.MonthRebateListActivity;
import com.taltevio.app.Rebate.MonthStockActivity;
import com.taltevio.app.Rebate.RecommendRebateActivity;
import com.taltevio.app.Rebate.TopLevelActivity;
import com.taltevio.app.Rebate.WrongTopLevelActivity;
import com.taltevio.app.achievement.AchievementDetailActivity;
import com.taltevio.app.achievement.MyAchievementActivity;
import com.taltevio.app.bean.Member;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.income.MyIncomeActivity;
import com.taltevio.app.income.MyIncomeDetailActivity;
import com.taltevio.app.income.MyIncomeListActivity;
import com.taltevio.app.personal.FinanceActivity;
import com.taltevio.app.personal.MyTeamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.support.v4.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A salesman's income, achievement, team and rebates, from 我的. Figures of the seeded salesman 13900000001
 * (level 4: 5% on his stores' orders, 3% / 2% on what his members at depth 1 / 2 buy, 10% on a direct
 * member's first order); the orders are seeded relative to today.
 */
public class IncomeTest extends AppTestBase {

    private static final String SALESMAN = "13900000001";

    @Test
    public void incomeTotalsStoresOrdersAndWares() {
        HomeActivity home = loggedIn(SALESMAN, true);
        // tv_tuandui_order is shown on the salesman's home tab; every test here logs in with true
        // as the second argument.
        assertTrue(tab(home).findViewById(R.id.tv_tuandui_order).isShown());
        click(home, R.id.r_day_incore);
        MyIncomeActivity income = next(home, MyIncomeActivity.class);
        // For the default period, 230.44 is the total and 25.28 the income, which comes from one
        // store only.
        assertTrue(shows(income.findViewById(R.id.tv_count_money), "230.44"));
        assertTrue(shows(income.findViewById(R.id.tv_income_money), "25.28"));
        assertTrue(shows(income.findViewById(R.id.tv_bilie_left), "+ 4.6%"));
        List<View> stores = rows(income);
        assertEquals(1, stores.size());
        assertTrue(shows(stores.get(0), "鑫源超市二店"));
        assertTrue(shows(stores.get(0), "+25.28"));

        // r_custom opens the range popup. pickStart(-3) taps three days ago as the start, and
        // tv_ok applies the range, widening the list to 3 stores.
        click(income, R.id.r_custom);
        pickStart(-3);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        settle();
        stores = rows(income);
        assertEquals(3, stores.size());
        assertTrue(shows(stores.get(1), "鑫源便利店"));
        assertTrue(shows(stores.get(1), "2单"));
        assertTrue(shows(stores.get(1), "+49.44"));
        assertTrue(shows(stores.get(2), "+6.60"));
        assertTrue(shows(income.findViewById(R.id.tv_leiji), "累计: +81.32"));

        // Store 1 books 2 orders for 49.44. Its second row, DD5003, accounts for 25.28 of that,
        // and that order's wares split the 25.28 as 16.64 + 8.64.
        stores.get(1).performClick();
        MyIncomeListActivity orders = next(income, MyIncomeListActivity.class);
        List<View> rows = rows(orders);
        assertEquals(2, rows.size());
        assertTrue(shows(rows.get(1), "DD5003"));
        assertTrue(shows(rows.get(1), "+25.28"));
        rows.get(1).performClick();
        List<View> wares = rows(next(orders, MyIncomeDetailActivity.class));
        assertEquals(2, wares.size());
        assertTrue(shows(wares.get(0), "清泉冰爽啤酒"));
        assertTrue(shows(wares.get(0), "+ 16.64"));
        assertTrue(shows(wares.get(1), "+ 8.64"));
    }

    @Test
    public void achievementByPeriodAndStoreName() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_ach);
        MyAchievementActivity ach = next(home, MyAchievementActivity.class);
        // The default period shows 316.00 and 302.00 at the top with one store row; once the range
        // reaches three days back, two rows show.
        assertTrue(shows(ach.findViewById(R.id.tv_income_money), "316.00"));
        assertTrue(shows(ach.findViewById(R.id.tv_month_income_money), "302.00"));
        assertEquals(1, rows(ach).size());

        click(ach, R.id.r_custom);
        pickStart(-3);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(2, rows(ach).size());
        // Typing the name fragment and tapping tv_soso filters stores by name. One store is left,
        // whose +618.00 includes the +302.00 of its first order, DD5002.
        type(ach, R.id.et_name, "便利");
        click(ach, R.id.tv_soso);
        List<View> stores = rows(ach);
        assertEquals(1, stores.size());
        assertTrue(shows(stores.get(0), "+618.00"));

        stores.get(0).performClick();
        List<View> orders = rows(next(ach, AchievementDetailActivity.class));
        assertEquals(2, orders.size());
        assertTrue(shows(orders.get(0), "DD5002"));
        assertTrue(shows(orders.get(0), "+302.00"));
    }

    @Test
    public void dealtStoreOrdersWithTheirWares() {
        loggedIn(SALESMAN, true);
        // Opens the detail screen directly, with the store, period, flag and order-type extras
        // given as strings instead of coming from the achievement list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchievementDetailActivity.class)
                .putExtra("dpId", "2").putExtra("queryDateType", "2").putExtra("flag", "1").putExtra("orderType", "1");
        AchievementDetailActivity detail = Robolectric.buildActivity(AchievementDetailActivity.class, intent).setup().get();
        settle();
        List<View> orders = rows(detail);
        assertEquals(2, orders.size());
        assertTrue(shows(orders.get(0), "DD5005"));
        orders.get(0).findViewById(R.id.iv_spread).performClick();
        // After iv_spread, rows() is called again for a newly built row 0, whose my_produces list
        // must now be visible; its second ware is the one checked.
        ListView wares = rows(detail).get(0).findViewById(R.id.my_produces);
        assertEquals(View.VISIBLE, wares.getVisibility());
        assertTrue(shows(wares.getAdapter().getView(1, null, wares), "山野矿泉水"));
    }

    @Test
    public void teamDirectAndIndirectMembers() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.tv_wode);
        MyTeamActivity team = next(home, MyTeamActivity.class);
        // Each team tab is a fragment. Index 0 holds the direct members, and after tv_other the
        // fragment at index 1 holds the indirect ones.
        List<View> direct = rows(team.getSupportFragmentManager().getFragments().get(0));
        assertEquals(2, direct.size());
        assertTrue(shows(direct.get(0), "刘洋"));
        assertTrue(shows(direct.get(1), "张伟"));
        click(team, R.id.tv_other);
        List<View> indirect = rows(team.getSupportFragmentManager().getFragments().get(1));
        assertEquals(2, indirect.size());
        assertTrue(shows(indirect.get(0), "李娜"));
        assertTrue(shows(indirect.get(1), "赵敏"));
    }

    @Test
    public void rebatesByLevelRebatedOrNot() {
        loggedIn(SALESMAN, true);
        // This test clicks the top-level and recommendation entries on a level 1 Member, and later
        // the wrong-top-level entry on a level 2 Member.
        FinanceActivity finance = finance("1");
        click(finance, R.id.r_top_fangli);
        TopLevelActivity top = next(finance, TopLevelActivity.class);
        List<View> rows = rows(top);
        assertEquals(3, rows.size());
        assertTrue(shows(rows.get(0), "合伙人二层李娜购买金穗菜籽油"));
        assertTrue(shows(rows.get(0), "返利9.52元"));
        // tv_right widens the listing from 3 to 9 rows.
        click(top, R.id.tv_right);
        assertEquals(9, rows(top).size());

        click(finance, R.id.r_tuijian_fangli);
        rows = rows(next(finance, RecommendRebateActivity.class));
        assertEquals(2, rows.size());
        assertTrue(shows(rows.get(0), "推荐刘洋奖励(首单DD5008)"));
        assertTrue(shows(rows.get(0), "+47.60"));

        finance = finance("2");
        click(finance, R.id.r_wrongtop_fangli);
        // Peeked here so the same intent can build a second WrongTopLevelActivity further down.
        Intent wrongIntent = Shadows.shadowOf(finance).peekNextStartedActivity();
        WrongTopLevelActivity wrong = next(finance, WrongTopLevelActivity.class);
        List<Fragment> tabs = wrong.getSupportFragmentManager().getFragments();
        assertEquals(3, rows(tabs.get(0)).size());
        click(wrong, R.id.tv_other);
        // Tab 1 first shows a row rebated 14.28. tv_right switches it to a listing whose first row
        // shows 9.90, and that row count is kept as other.
        assertTrue(shows(rows(tabs.get(1)).get(0), "返利14.28"));
        click(wrong, R.id.tv_right);
        assertTrue(shows(rows(tabs.get(1)).get(0), "返利9.90"));
        int other = rows(tabs.get(1)).size();
        // the screen turned on either tab: its page 1, asked for again as the tab shows, is listed once
        ActivityController<WrongTopLevelActivity> turned = Robolectric.buildActivity(WrongTopLevelActivity.class, wrongIntent).setup();
        settle();
        int mine = rows(turned.get().getSupportFragmentManager().getFragments().get(0)).size();
        // recreate() destroys the screen and builds a new instance, as a configuration change
        // would. The row count must match the one from before, so the reloaded page 1 is not
        // appended twice; the same check is then repeated with tab 1 showing.
        turned.recreate();
        settle();
        assertEquals(mine, rows(turned.get().getSupportFragmentManager().getFragments().get(0)).size());
        click(turned.get(), R.id.tv_other);
        turned.recreate();
        settle();
        assertEquals(other, rows(turned.get().getSupportFragmentManager().getFragments().get(1)).size());
    }

    @Test
    public void monthRebatesPurchasesAndTheMonthPicker() {
        loggedIn(SALESMAN, true);
        FinanceActivity finance = finance("1");
        click(finance, R.id.r_fangli);
        MonthRebateActivity month = next(finance, MonthRebateActivity.class);
        Calendar now = Calendar.getInstance();
        // The title shows today's year and month, with the month counted from 1 because
        // Calendar.MONTH starts at 0; February, for example, shows as 2.
        assertTrue(shows(month.findViewById(R.id.tv_time), now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月"));
        assertTrue(shows(rows(month).get(0), "订单号:DD5006"));
        click(month, R.id.r_jinhuo);
        assertTrue(shows(rows(month).get(0), "张伟进货返利(DD5006)"));
        assertTrue(shows(rows(month).get(0), "+￥9.48"));

        Calendar before = Calendar.getInstance();
        // Forty days back always lands in an earlier month than today's, since no month has more
        // than 31 days. The picker is then set to the 1st of that month.
        before.add(Calendar.DATE, -40);
        click(month, R.id.tv_right);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The request must carry the month zero-padded to two digits, so March becomes 03, while
        // the title shows it unpadded.
        String monthSent = String.format("%02d", before.get(Calendar.MONTH) + 1);
        assertEquals(monthSent, server().lastRequest("web/asset/rateCommission/queryRateCommissionsByMonth").getString("month"));
        assertTrue(shows(month.findViewById(R.id.tv_time), (before.get(Calendar.MONTH) + 1) + "月"));
        // The last row of that earlier month is order DD5005.
        assertTrue(shows(rows(month).get(rows(month).size() - 1), "DD5005"));

        // The picked month and its year go to MonthStockActivity as strings. The same intent is
        // then pointed at MonthRebateListActivity with setClass, keeping both extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthStockActivity.class)
                .putExtra("title", String.valueOf(before.get(Calendar.MONTH) + 1)).putExtra("year", String.valueOf(before.get(Calendar.YEAR)));
        MonthStockActivity stock = Robolectric.buildActivity(MonthStockActivity.class, intent).setup().get();
        settle();
        assertTrue(shows(rows(stock).get(rows(stock).size() - 1), "订单号:DD5005"));
        intent.setClass(RuntimeEnvironment.getApplication(), MonthRebateListActivity.class);
        MonthRebateListActivity list = Robolectric.buildActivity(MonthRebateListActivity.class, intent).setup().get();
        settle();
        assertTrue(shows(rows(list).get(rows(list).size() - 1), "+11.28"));
    }

    /** FinanceActivity as MyFragment opens it, with the member of the given level. */
    private FinanceActivity finance(String level) {
        // Only the level is set on the Member; the intent passes it under the key member.
        Member member = new Member();
        member.setLevel(level);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceActivity.class).putExtra("member", member);
        return Robolectric.buildActivity(FinanceActivity.class, intent).setup().get();
    }

    /** Taps the start of the range on the popup's calendar: the day that many days from today. */
    private void pickStart(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        View content = popup().getContentView();
        // When the day falls in a different month from today's, iv_shang is clicked first, and the
        // cell is then worked out within the day's own month. Only the month field is compared,
        // which is enough for a few days back.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) content.findViewById(R.id.iv_shang).performClick();
        View calendar = content.findViewById(R.id.calendarView);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Grid index with Sunday-first weeks: the weekday of the 1st gives its column offset, and
        // then the day is added. For example, a month starting on Wednesday (DAY_OF_WEEK 4) puts
        // day 10 at 4 - 1 + 10 - 1 = 12, which is column 5 of week row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The view is taken as seven equal columns and seven equal rows. The 0.5 centres the tap
        // in its cell and the extra 1 skips the top row, so cell 12 is tapped at 5.5 sevenths of
        // the width and 2.5 sevenths of the height.
        float x = calendar.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = calendar.getHeight() / 7f * (cell / 7 + 1.5f);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make up one tap, delivered through the
        // calendar view's touch handling.
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private List<View> rows(Activity activity) {
        return rows(activity.getWindow().getDecorView());
    }

    /**
     * A fragment's getView is null until its view is created, so the fragment must already be
     * shown.
     */
    private List<View> rows(Fragment fragment) {
        return rows(fragment.getView());
    }

    /** The rows the first pull-to-refresh list under the view shows, headers left out. */
    private List<View> rows(View root) {
        ListView list = ((PullToRefreshListView) find(root)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        // The adapter of a list with headers or footers counts them too, so the loop starts after
        // the headers and stops before the footers.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Passing null as convertView makes the adapter build a new view for every row, so
            // rows exist even if they were never laid out on screen.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /**
     * Searches depth first in child order and returns the first PullToRefreshListView found. It
     * returns null when there is none, and rows() then fails with a NullPointerException.
     */
    private static View find(View view) {
        if (view instanceof PullToRefreshListView) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
