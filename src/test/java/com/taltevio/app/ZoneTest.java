/*
 * Robolectric tests open the promotion zones and other ware lists, either through the app's own
 * clicks or by building the activity with the intent extras it reads. They check the texts each
 * screen shows, the product page a row opens, and the cart the test server records. owner() logs
 * in and chooses the first store, and lists() gathers every text in a window, including adapter
 * rows that were never laid out. cell() and row() build one adapter item, and cartQty() reads the
 * server's cart. Quantity changes made with +, − or the quantity dialog are checked against the
 * server's refusals (buy limit, stock, missing cart line): the count shown must fall back to the
 * cart's.
 */
package com.taltevio.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.bean.CheckOrder;
import com.taltevio.app.home.ConfirmOrderActivity;
import com.taltevio.app.personal.PayActivity;
import com.taltevio.app.ware.AyWareActivity;
import com.taltevio.app.ware.BrandFullActivity;
import com.taltevio.app.ware.BrandNewListActivity;
import com.taltevio.app.ware.CashierDeskActivity;
import com.taltevio.app.ware.DiscountActivity;
import com.taltevio.app.ware.LimitWareActivity;
import com.taltevio.app.ware.LoadListviewImage;
import com.taltevio.app.ware.MeetingActivity;
import com.taltevio.app.ware.GroupsMemberActivity;
import com.taltevio.app.ware.NewWareActivity;
import com.taltevio.app.ware.OrderWareActivity;
import com.taltevio.app.ware.PeerActivity;
import com.taltevio.app.ware.PromotionActivity;
import com.taltevio.app.ware.ScanningWareActivity;
import com.taltevio.app.ware.ShopWareActivity;
import com.taltevio.app.ware.SortSearchActivity;
import com.taltevio.app.ware.WareActivity;
import com.taltevio.app.webview.MyWebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopserver.ShopData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Promotion zones and the other ware lists, each from where the app opens it. */
public class ZoneTest extends AppTestBase {

    /**
     * The owner account that every test logs in as; its server userId is "1001", the key used for
     * its cart and collects.
     */
    private static final String OWNER = "13800000001";

    /** The home tab of a logged-in owner with his first store chosen. */
    private HomeActivity owner() {
        // Store 0 is chosen, because the zone lists and the cart are for the chosen store.
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        return home;
    }

    /** Every text of the view, with the rows an adapter view holds (laid out or not). */
    private static void texts(View view, List<String> out) {
        // A pull-to-refresh wrapper is replaced by the list inside it, so the adapter branch below
        // reaches its rows.
        if (view instanceof PullToRefreshBase) {
            view = ((PullToRefreshBase<?>) view).getRefreshableView();
        }
        // Any TextView counts, including subclasses such as EditText and Button.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        // An adapter view is read through its adapter rather than its children, so every item is
        // built, visible or not; for a ListView with headers, the headers come through the wrapped
        // adapter too.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            // Other groups are walked child by child, depth first, appending texts in view order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static boolean lists(Activity a, String... names) {
        // Each name must be contained in at least one text, and names may match different texts;
        // no names at all returns true.
        List<String> all = new ArrayList<>();
        texts(a.getWindow().getDecorView(), all);
        for (String name : names) {
            boolean found = false;
            for (String t : all) {
                // No early break: found only needs to turn true once.
                found |= t.contains(name);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Item i (after the headers) of the list or grid with the id inside parent, as its adapter makes it. */
    private static View cell(View parent, int id, int i) {
        View v = parent.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its list; the result must be an AdapterView or
        // the cast fails.
        AdapterView<?> list = (AdapterView<?>) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
        // Only a ListView has headers to skip; a grid starts at 0. With one header, i = 0 asks the
        // adapter for position 1.
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(headers + i, null, list);
    }

    private static View row(Activity a, int listId, int i) {
        // Searches the whole window for the list id, so a list inside a header or another row is
        // found too.
        return cell(a.getWindow().getDecorView(), listId, i);
    }

    private int cartQty(int skuId) {
        // Returns the quantity of the first cart line with that SKU, or 0 when the SKU has no
        // line; Number accepts whichever numeric type the server stored.
        for (Map<String, Object> line : server().cart(OWNER)) {
            if (((Number) line.get("skuId")).intValue() == skuId) {
                return ((Number) line.get("qty")).intValue();
            }
        }
        return 0;
    }

    @Test
    public void homePanelOpensVenueWithTabsGoodsAndCart() {
        HomeActivity home = owner();
        ListView panels = (ListView) tab(home).findViewById(R.id.lv_home);
        // Taps the first panel of the home list, built through its adapter.
        panels.getAdapter().getView(0, null, panels).performClick();
        settle();
        MeetingActivity venue = next(home, MeetingActivity.class);
        // The venue asked the server for the panel's activities with plateId "1".
        assertEquals("1", server().lastRequest("activity/getPanalActivity.json").getString("plateId"));
        assertTrue(lists(venue, "啤酒整箱特价", "休闲零食特惠", "清泉纯生啤酒 500ml", "麦香园苏打饼干"));
        row(venue, R.id.lv, 0).findViewById(R.id.iv_add).performClick();
        settle();
        // One tap on + puts one of SKU 1012 in the server's cart.
        assertEquals(1, cartQty(1012));
        // The quantity dialog adds what is typed; an empty one is refused.
        row(venue, R.id.lv, 0).findViewById(R.id.tv_input_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartQty(1012));
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("3");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        // The dialog's 3 is added to the 1 already there: 1 + 3 = 4.
        assertEquals(4, cartQty(1012));
        row(venue, R.id.lv, 0).findViewById(R.id.iv_reduce).performClick();
        settle();
        // − takes one off: 4 − 1 = 3.
        assertEquals(3, cartQty(1012));
        // A line already gone from the cart (removed elsewhere): the minus that deletes it is refused, with the server's word.
        row(venue, R.id.lv, 1).findViewById(R.id.iv_add).performClick();
        settle();
        synchronized (server().data()) {
            server().data().cart("1001").removeIf(line -> line.getIntValue("skuId") == 2011);
        }
        row(venue, R.id.lv, 1).findViewById(R.id.iv_reduce).performClick();
        settle();
        assertEquals("购物车商品不存在", ShadowToast.getTextOfLatestToast());
        row(venue, R.id.lv, 0).performClick();
        // Tapping the row itself starts the product page for that row's SKU.
        Intent product = Shadows.shadowOf(venue).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1012", product.getStringExtra("skuId"));
        // The second tab lists its own activity's goods.
        row(venue, R.id.horizonlistview_head, 1).performClick();
        settle();
        assertEquals("12", server().lastRequest("activity/getActAndActDetail.json").getString("activityId"));
        assertTrue(lists(venue, "麦香园蛋黄派", "山野原味瓜子"));
        assertFalse(lists(venue, "清泉纯生啤酒 500ml"));
        // The floating cart button leads to the cart tab, which holds what was added.
        venue.findViewById(R.id.r).performClick();
        // The home screen is run through pause, stop, restart, start and resume as when the venue
        // closes, so the cart tab reloads and shows the added ware.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(home);
        host.callActivityOnStop(home);
        host.callActivityOnRestart(home);
        host.callActivityOnStart(home);
        host.callActivityOnResume(home);
        settle();
        assertTrue(lists(home, "清泉纯生啤酒 500ml"));
        // Tab index 2 is the cart tab.
        assertEquals(2, Constans.mTabHost.getCurrentTab());
    }

    @Test
    public void brandPlateOpensBrandVenueAndCartGroupOpensItsVenue() {
        HomeActivity home = owner();
        // The panel list is opened with no extras and lists the three plate names.
        Activity panels = open(LoadListviewImage.class);
        assertTrue(lists(panels, "特价促销", "新品上市", "热销推荐"));
        row(panels, R.id.lv_teamworkcount, 1).performClick();
        assertTrue(lists(next(panels, MeetingActivity.class), "夏季新品", "山野柠檬茶 500ml"));

        // A brand plate is opened by its id extra "5" and lists its brand activities.
        Intent plate = new Intent(home, BrandNewListActivity.class).putExtra("id", "5");
        BrandNewListActivity brands = Robolectric.buildActivity(BrandNewListActivity.class, plate).setup().get();
        settle();
        assertTrue(lists(brands, "清泉啤酒品牌周", "山野饮品品牌日"));
        // Each brand row holds a grid of activities; its second cell opens activity 52.
        cell(row(brands, R.id.lv_teamworkcount, 0), R.id.gridview1, 1).performClick();
        MeetingActivity venue = next(brands, MeetingActivity.class);
        assertEquals("52", server().lastRequest("activity/getActAndActDetail.json").getString("activityId"));
        assertTrue(lists(venue, "山野饮品品牌日", "山野柠檬茶 500ml", "山野矿泉水 550ml"));
        row(venue, R.id.lv, 1).findViewById(R.id.iv_add).performClick();
        settle();
        assertEquals(1, cartQty(1041));

        // A cart group of a "30" activity (满减) opens that activity's venue.
        Activity zone = Robolectric.buildActivity(CashierDeskActivity.class, new Intent().putExtra("id", "61")).setup().get();
        settle();
        cell(row(zone, R.id.lv_teamworkcount, 0), R.id.gv_pic, 1).findViewById(R.id.iv_add).performClick();
        settle();
        assertEquals(1, cartQty(3021));
        // Switches to the cart tab directly.
        Constans.mTabHost.setCurrentTab(2);
        settle();
        ListView cart = ((PullToRefreshListView) tab(home).findViewById(R.id.lv_list)).getRefreshableView();
        View group = null;
        // Looks through every cart line built by the adapter and keeps the last one whose group
        // header r12 is visible.
        for (int i = 0; i < cart.getAdapter().getCount(); i++) {
            View line = cart.getAdapter().getView(i, null, cart);
            if (line.findViewById(R.id.r12) != null && line.findViewById(R.id.r12).getVisibility() == View.VISIBLE) {
                group = line.findViewById(R.id.r12);
            }
        }
        group.performClick();
        venue = next(home, MeetingActivity.class);
        // The group header opens the venue of its activity, 61.
        assertEquals("61", server().lastRequest("activity/getActAndActDetail.json").getString("activityId"));
        assertTrue(lists(venue, "收银台必备", "山野原味瓜子", "金穗生抽酱油 500ml"));
    }

    private Activity open(Class<? extends Activity> screen, String... extras) {
        // Extras come as key/value pairs, so ("id", "51") puts id = 51; an odd count throws on the
        // missing value.
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs the activity through create, start and resume; settle() then lets its
        // requests finish.
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return a;
    }

    /** Types an amount in a row's quantity dialog and confirms it. */
    private void quantityDialog(View row, String amount) {
        // The row's count field opens the quantity dialog; the latest dialog is taken, filled in
        // and confirmed.
        row.findViewById(R.id.tv_input_number).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText(amount);
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    /** Adds with the row's + and checks the server's cart; the row opens the product page of that SKU. */
    private void addAndOpen(Activity a, View row, int addId, int skuId) {
        // Taps + and settles, then expects the server's cart to hold that SKU.
        row.findViewById(addId).performClick();
        settle();
        assertTrue(cartQty(skuId) > 0);
        (a instanceof NewWareActivity ? row.findViewById(R.id.tv_name) : row).performClick();
        Intent product = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(String.valueOf(skuId), product.getStringExtra("skuId"));
        // The id extra is the first three digits of the SKU, for example 1011 gives "101", which
        // is the goods id.
        assertEquals(String.valueOf(skuId).substring(0, 3), product.getStringExtra("id"));
    }

    @Test
    public void zoneListsShowTheirGoodsAndFillOneCart() {
        HomeActivity home = owner();
        // Brand zone 51 lists two beers as grid items.
        Activity a = open(BrandFullActivity.class, "id", "51");
        assertTrue(lists(a, "清泉纯生啤酒 500ml", "清泉冰爽啤酒 330ml"));
        addAndOpen(a, row(a, R.id.gv_pic, 0), R.id.iv_add, 1011);
        // The quantity dialog with its field cleared adds the count it keeps, on the server too.
        quantityDialog(row(a, R.id.gv_pic, 0), "");
        // The cleared dialog keeps the row's count of 1 and adds it: 1 + 1 = 2.
        assertEquals(2, cartQty(1011));
        assertEquals("2", ((TextView) row(a, R.id.gv_pic, 0).findViewById(R.id.tv_input_number)).getText().toString());

        a = open(ShopWareActivity.class, "brandId", "2");
        // The brand's shop list shows price, unit and the full-reduction rule, and no "null" left
        // unfilled.
        assertTrue(lists(a, "麦香园苏打饼干", "麦香园蛋黄派", "¥79.00", "/箱", "满200减20"));
        assertFalse(lists(a, "null"));
        addAndOpen(a, row(a, R.id.gv_pic, 0), R.id.iv_add, 2011);
        row(a, R.id.gv_pic, 0).findViewById(R.id.iv_reduce).performClick();
        settle();
        // − brings SKU 2011 from 1 back to 0.
        assertEquals(0, cartQty(2011));
        // 12 from the dialog passes the buy limit of 10: the server refuses, and the row shows the cart's 0 again.
        quantityDialog(row(a, R.id.gv_pic, 0), "12");
        assertEquals(0, cartQty(2011));
        assertEquals("0", ((TextView) row(a, R.id.gv_pic, 0).findViewById(R.id.tv_input_number)).getText().toString());

        a = open(LimitWareActivity.class, "id", "1");
        // The limited list shows both prices and the saving, 140.00 − 118.00 = 22.00, and the
        // quantity limit.
        assertTrue(lists(a, "特价促销", "清泉纯生啤酒 500ml", "麦香园苏打饼干", "¥140.00", "¥118.00", "立省¥ 22.00", "限量50箱", "/箱"));
        assertFalse(lists(a, "null"));
        addAndOpen(a, row(a, R.id.lv, 0), R.id.iv_add, 1012);

        a = open(DiscountActivity.class, "id", "2");
        // Discount zone 2 keeps goods in grids inside list rows, with a price per case and a
        // minimum order.
        assertTrue(lists(a, "山野柠檬茶 500ml", "清泉冰爽啤酒 330ml", "¥45.00/箱", "¥40.00", "2箱起订"));
        assertFalse(lists(a, "null"));
        addAndOpen(a, cell(row(a, R.id.lv_teamworkcount, 0), R.id.gv_pic, 0), R.id.iv_add, 1031);

        a = open(CashierDeskActivity.class, "id", "61");
        assertTrue(lists(a, "收银台必备", "山野原味瓜子", "金穗生抽酱油 500ml", "¥108.00", "1袋起订"));
        assertFalse(lists(a, "null"));
        // Each tab is in the header and in the list; a tap on either copy marks it in both and unmarks the others.
        click(a, R.id.r_head_candy);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_candy_xian).getVisibility());
        a.findViewById(R.id.r_chocolates).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_head_chocolates_xian).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_head_candy_xian).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_candy_xian).getVisibility());
        addAndOpen(a, cell(row(a, R.id.lv_teamworkcount, 0), R.id.gv_pic, 0), R.id.iv_add, 2031);
        // Sold out meanwhile: an add of 3 from the dialog that the server refuses is taken back whole.
        synchronized (server().data()) {
            // SKU 2031's stock drops to 2 under the data lock, so adding 3 more is refused.
            ShopData.sku(server().data().goodsOfSku(2031), 2031).put("stock", 2);
        }
        quantityDialog(cell(row(a, R.id.lv_teamworkcount, 0), R.id.gv_pic, 0), "3");
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The cart keeps its 1 of SKU 2031, and the row shows 1 again.
        assertEquals(1, cartQty(2031));
        assertEquals("1", ((TextView) cell(row(a, R.id.lv_teamworkcount, 0), R.id.gv_pic, 0).findViewById(R.id.tv_input_number)).getText().toString());

        a = open(PromotionActivity.class);
        assertTrue(lists(a, "啤酒整箱特价", "夏季新品", "清泉纯生啤酒 500ml", "山野柠檬茶 500ml"));
        // The third promotion row's second ware is added through tv_add, not iv_add.
        addAndOpen(a, cell(row(a, R.id.lv, 2), R.id.gv_pic, 1), R.id.tv_add, 3011);
        // A dialog amount past the buy limit (10) is refused by the server and taken back off that ware only.
        quantityDialog(cell(row(a, R.id.lv, 0), R.id.gv_pic, 1), "11");
        assertEquals("超出限购数量10", ShadowToast.getTextOfLatestToast());
        // The refused ware shows the cart's count for 2011 again, and its neighbour shows the
        // cart's count for 1012, unchanged.
        assertEquals(String.valueOf(cartQty(2011)), ((TextView) cell(row(a, R.id.lv, 0), R.id.gv_pic, 1).findViewById(R.id.tv_input_number)).getText().toString());
        assertEquals(String.valueOf(cartQty(1012)), ((TextView) cell(row(a, R.id.lv, 0), R.id.gv_pic, 0).findViewById(R.id.tv_input_number)).getText().toString());

        a = open(PeerActivity.class);
        assertTrue(lists(a, "清泉纯生啤酒 500ml", "清泉冰爽啤酒 330ml"));
        row(a, R.id.lv, 0).performClick();
        Intent product = Shadows.shadowOf(a).getNextStartedActivity();
        // The peer list's product intent carries the same goods-id prefix rule as addAndOpen.
        assertEquals(product.getStringExtra("skuId").substring(0, 3), product.getStringExtra("id"));

        // A category's list: its goods by typeId, and its banners open the web page with the type it reads.
        a = open(WareActivity.class, "id", "11", "title", "啤酒");
        // This screen prints the full-width ￥ sign, and one price with a single decimal place.
        assertTrue(lists(a, "啤酒", "清泉纯生啤酒 500ml", "清泉冰爽啤酒 330ml", "￥66.00", "￥72.0", "销量320件"));
        // A ware of another category, and any "null", must be absent.
        assertFalse(lists(a, "麦香园苏打饼干") || lists(a, "null"));
        ViewPager banner = (ViewPager) a.findViewById(R.id.banner);
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        Intent page = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
        // The banner opens the web view with a URL for the beer page.
        assertTrue(page.getStringExtra("url").startsWith("http://shop.example/h5/beer"));
        // The web view is built with that intent to prove it opens.
        Robolectric.buildActivity(MyWebView.class, page).setup();

        // 常购清单 from 分类: what this owner ordered before.
        Constans.mTabHost.setCurrentTab(1);
        settle();
        tab(home).findViewById(R.id.tv_often_order).performClick();
        a = next(home, NewWareActivity.class);
        assertTrue(lists(a, "山野矿泉水 550ml", "金穗菜籽油 5L"));
        assertFalse(lists(a, "麦香园蛋黄派"));
        // A ware from the often-ordered list goes into the cart and opens its product page.
        addAndOpen(a, row(a, R.id.lv, 0), R.id.iv_add, 1041);
    }

    @Test
    public void orderItemListShowsTheItemsItIsGiven() {
        owner();
        ArrayList<CheckOrder.Produce> items = new ArrayList<>();
        for (String[] w : new String[][]{{"101", "1011", "清泉纯生啤酒 500ml"}, {"301", "3011", "金穗菜籽油 5L"}}) {
            // Produce is an inner class, so it is made through a CheckOrder instance.
            CheckOrder.Produce p = new CheckOrder().new Produce();
            p.sellerWareId = w[0];
            p.skuId = Integer.parseInt(w[1]);
            p.name = w[2];
            p.num = "2";
            // All three prices are the same, so the list shows one amount whatever price it picks.
            p.price = p.memberPrice = p.discountPrice = "66.00";
            items.add(p);
        }
        // The list shows the same items for enter "0", "1" and "2"; the enter value doubles as the
        // assertion message.
        for (String enter : new String[]{"0", "1", "2"}) {
            Intent intent = new Intent().putExtra("enter", enter).putExtra("list", items);
            Activity list = Robolectric.buildActivity(OrderWareActivity.class, intent).setup().get();
            settle();
            assertTrue(enter, lists(list, "商品清单", "清泉纯生啤酒 500ml", "金穗菜籽油 5L"));
        }
        // In the confirm list − shows the new count; a change the cart refuses (its line is gone) is put back.
        items.get(0).cartId = "999";
        Activity confirm = Robolectric.buildActivity(OrderWareActivity.class, new Intent().putExtra("enter", "2").putExtra("list", items)).setup().get();
        View first = row(confirm, R.id.listview, 0);
        first.findViewById(R.id.tv_reduce).performClick();
        // − lowers the count on screen at once, before the server replies.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_input_number)).getText().toString());
        settle();
        // After the refusal arrives, the row shows 2 again.
        assertEquals("2", ((TextView) row(confirm, R.id.listview, 0).findViewById(R.id.tv_input_number)).getText().toString());
        // Screens that are only a shell open without error; the filter popup's back key undims the screen.
        Activity sort = open(SortSearchActivity.class);
        click(sort, R.id.r_shaixuan);
        // Opening the filter popup dims the window to alpha 0.5.
        assertEquals(0.5f, sort.getWindow().getAttributes().alpha, 0.01f);
        View pop = popup().getContentView().getRootView();
        // A back key down and up are sent to the popup's root view, which closes it and restores
        // alpha 1.
        pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup().isShowing());
        assertEquals(1f, sort.getWindow().getAttributes().alpha, 0.01f);
        Activity group = open(GroupsMemberActivity.class);
        // The group screen shows its title, and its back button finishes it.
        assertEquals("凑团", text(group, R.id.tv_titleitem));
        click(group, R.id.ima_title_back);
        assertTrue(group.isFinishing());
        // The scanning screen only needs to open.
        open(ScanningWareActivity.class);
    }

    @Test
    public void wareByIntIdPicksSkuAddsCollectsShowsCommentsAndBuysNow() {
        owner();
        // Here the id extra is an int, 101, not a String.
        Intent intent = new Intent().putExtra("id", 101);
        AyWareActivity ware = Robolectric.buildActivity(AyWareActivity.class, intent).setup().get();
        settle();
        // The ware page shows the name and a comment count of 2.
        assertTrue(lists(ware, "清泉纯生啤酒 500ml", "评论(2)"));
        // The spec sheet: pick the second SKU and put three in the cart.
        ware.findViewById(R.id.r_canshu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup specs = (ViewGroup) sheet.findViewById(R.id.type_kouwei_flow);
        // The spec sheet offers two SKUs; checking the second picks SKU 1012.
        assertEquals(2, specs.getChildCount());
        specs.getChildAt(1).findViewById(R.id.cb_check).performClick();
        ((EditText) sheet.findViewById(R.id.et_input_number_small)).setText("3");
        sheet.findViewById(R.id.tv_add_shop).performClick();
        settle();
        // Three of SKU 1012 go into the server's cart.
        assertEquals(3, cartQty(1012));
        // Collect, then uncollect.
        ware.findViewById(R.id.iv_is_collect).performClick();
        settle();
        assertEquals("已收藏", ((TextView) ware.findViewById(R.id.tv_is_collect)).getText().toString());
        // The server keeps one collect record of goods 101 for user 1001.
        assertEquals(1, server().data().list("collects").stream().filter(c -> "101".equals(c.getString("goodsId")) && "1001".equals(c.getString("userId"))).count());
        ware.findViewById(R.id.iv_is_collect).performClick();
        settle();
        assertEquals("收藏", ((TextView) ware.findViewById(R.id.tv_is_collect)).getText().toString());
        // Buy now with the chosen SKU.
        ware.findViewById(R.id.r_go_buy).performClick();
        ConfirmOrderActivity confirm = next(ware, ConfirmOrderActivity.class);
        // Buy now opens the confirm screen with type 1.
        assertEquals(1, confirm.getIntent().getIntExtra("type", 0));
        // The order check sent to the server names the chosen SKU 1012.
        assertTrue(server().lastRequest("orderWeb/center/checkOrder").getString("warexx").contains("\"1012\""));
        assertTrue(lists(confirm, "x 1", "¥ 118.00")); // the page's one, not the cart's three
    }

    @Test
    public void oneSkuWareAddsAndBuysNowWithItsDefaultSpec() {
        owner();
        // Goods 201 has a single SKU, 2011, which the sheet picks by default.
        AyWareActivity ware = Robolectric.buildActivity(AyWareActivity.class, new Intent().putExtra("id", 201)).setup().get();
        settle();
        // The sheet's default spec is the one SKU, with its stock: three typed go into the cart.
        ware.findViewById(R.id.r_canshu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_input_number_small)).setText("3");
        sheet.findViewById(R.id.tv_add_shop).performClick();
        settle();
        assertEquals(3, cartQty(2011));
        // Buy four now: the pay screen asks for the order's amount, four at the activity price 79.
        type(ware, R.id.et_input_number, "4");
        ware.findViewById(R.id.r_go_buy).performClick();
        ConfirmOrderActivity confirm = next(ware, ConfirmOrderActivity.class);
        assertEquals("¥ 316.00", text(confirm, R.id.tv_money));   // no coupon on activity goods, as the server prices it
        assertFalse(lists(confirm, "null"));
        // Confirming places the order and opens the pay screen with the same amount.
        click(confirm, R.id.r_confirm_order);
        PayActivity pay = next(confirm, PayActivity.class);
        assertEquals("¥ 316.00", text(pay, R.id.tv_money));
        // The newest server order has the pay screen's order number and a quantity of 4 on its
        // first line.
        JSONObject placed = server().data().orders.get(server().data().orders.size() - 1);
        assertEquals(pay.getIntent().getStringExtra("orderNo"), placed.getString("orderNo"));
        assertEquals(4, placed.getJSONArray("lines").getJSONObject(0).getIntValue("qty"));
    }
}
