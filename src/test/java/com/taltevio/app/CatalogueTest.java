/*
 * Drives the catalogue screens through Robolectric as one logged-in owner and checks both what the
 * views show and what the server returned by server() recorded. Most tests start from sortTab(),
 * reach lists with list(), count data rows with rows() and build row views with row(); the last
 * two skip ListView header views, so index 0 is the first data row. Cart effects are read back
 * from the server with inCart() rather than from the UI. Cart-button taps go through tap() so
 * successive clicks are spaced out. Request fields are checked with lastRequest and requestCount
 * to see which filters and sort codes were sent.
 */
package com.taltevio.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.bean.NewWareBean;
import com.taltevio.app.brand.BrandDetailActivity;
import com.taltevio.app.brand.BrandListActivity;
import com.taltevio.app.brand.SortBrandActivity;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.home.MoreEvaluteActivity;
import com.taltevio.app.home.ProductShareActivity;
import com.taltevio.app.personal.CollectActivity;
import com.taltevio.app.home.ProductActivity;
import com.taltevio.app.home.SearchActivity;
import com.taltevio.app.ware.SimilarityWareActivity;
import com.taltevio.app.util.Constans;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The catalogue: categories, cart from a list, search, product page, brand lists, comments, favourites, share. */
public class CatalogueTest extends AppTestBase {

    /**
     * Account passed to loggedIn() by sortTab(), and the cart owner that inCart() queries, so
     * every test here acts as this one user.
     */
    private static final String OWNER = "13800000001";

    /** Logged in as an owner with store 1 chosen, on the 分类 tab. */
    private HomeActivity sortTab() {
        HomeActivity home = loggedIn(OWNER, false);
        chooseStore(home, 0);
        Constans.mTabHost.setCurrentTab(1);
        // Tests read the 分类 lists as soon as sortTab() returns, so settling happens here, after
        // the tab switch, rather than in each test.
        settle();
        return home;
    }

    /**
     * A PullToRefreshListView wrapper is unwrapped to its inner ListView; any other view is cast
     * directly. A non-ListView id therefore throws ClassCastException, and a missing id gives
     * null.
     */
    private static ListView list(View parent, int id) {
        View v = parent.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /**
     * A ListView adapter also counts header and footer views, so these are subtracted: 4 wares
     * plus 1 header give an adapter count of 5, and rows() returns 4. Any other AdapterView, such
     * as a GridView, is counted as is.
     */
    private static int rows(AdapterView<?> list) {
        ListView l = list instanceof ListView ? (ListView) list : null;
        return list.getAdapter().getCount() - (l == null ? 0 : l.getHeaderViewsCount() + l.getFooterViewsCount());
    }

    /**
     * Asks the adapter for a new view with no convertView, so the result is not the on-screen view
     * and reflects the adapter's current data. Header views are skipped by offsetting: i=0 with
     * one header requests position 1.
     */
    private static View row(AdapterView<?> list, int i) {
        int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getAdapter().getView(head + i, null, list);
    }

    /** The first GridView in the tree. */
    private static GridView grid(View v) {
        // Depth-first: the view itself is checked first, then each child in order, so the first
        // GridView in layout order wins.
        if (v instanceof GridView) return (GridView) v;
        // Because the instanceof test is in the loop condition, a leaf view ends the loop before
        // any cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    /** Quantity of the SKU in the owner's cart on the server. */
    private int inCart(int skuId) {
        // Returns qty from the first cart line whose skuId matches. Both values are read as Number
        // so any numeric type works. An absent SKU reads as 0, which the refused-add check below
        // relies on.
        for (Map<String, Object> line : server().cart(OWNER)) {
            if (((Number) line.get("skuId")).intValue() == skuId) return ((Number) line.get("qty")).intValue();
        }
        return 0;
    }

    /** Waits out MyUtils.OftenClick's 400 ms between taps on cart buttons. */
    private void tap(View v) {
        try {
            // Waits 450 ms, 50 ms more than the 400 ms window, before the click so no tap is
            // dropped. This is real time, so each tap adds about half a second to a test.
            Thread.sleep(450);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, so tap() needs no checked exception.
            throw new AssertionError(e);
        }
        v.performClick();
        // Settling after each click lets the next inCart() see the server's new quantity.
        settle();
    }

    @Test
    public void browseCategoriesWithBrandAndSort() {
        View tab = tab(sortTab());
        ListView sorts = list(tab, R.id.listview_sort);
        assertEquals(3, rows(sorts));
        assertTrue(shows(row(sorts, 0), "酒水饮料") && shows(row(sorts, 1), "休闲零食"));
        // Child categories sit in a nested ListView, mylistview, inside each top-level row; 啤酒 and
        // 饮料 are the children of 酒水饮料.
        ListView children = list(row(sorts, 0), R.id.mylistview);
        assertTrue(shows(row(children, 0), "啤酒") && shows(row(children, 1), "饮料"));
        ListView wares = list(tab, R.id.listview_ware);
        assertEquals(4, rows(wares));
        assertTrue(shows(row(wares, 0), "清泉纯生啤酒"));

        // 品牌筛选: the brands of 啤酒, then only the chosen one's goods.
        tab.findViewById(R.id.r_brand).performClick();
        settle();
        // r_brand and r_sort both fill this one gridview. For brands, position 0 is 全部品牌, so 金穗 is
        // grid row 2.
        GridView grid = (GridView) tab.findViewById(R.id.gridview);
        assertTrue(shows(row(grid, 0), "全部品牌") && shows(row(grid, 1), "清泉") && shows(row(grid, 2), "金穗"));
        row(grid, 2).performClick();
        settle();
        // In this data, 金穗 is brandId 3, sent as a string; the ware list then narrows to that
        // brand's single ware.
        assertEquals("3", server().lastRequest("classification/goodsList.json").getString("brandId"));
        assertEquals(1, rows(wares));
        assertTrue(shows(row(wares, 0), "金穗"));

        // 排序筛选 价格最低 over all brands of 饮料.
        row(list(row(sorts, 0), R.id.mylistview), 1).performClick();
        settle();
        tab.findViewById(R.id.r_sort).performClick();
        settle();
        // Grid row 3 is 价格最低, which goes out as sortPattern 3; the cheapest ware, 矿泉水, comes
        // first.
        row(grid, 3).performClick();
        settle();
        assertEquals("3", server().lastRequest("classification/goodsList.json").getString("sortPattern"));
        assertTrue(shows(row(wares, 0), "矿泉水") && shows(row(wares, 1), "柠檬茶"));
    }

    @Test
    public void addWaresFromTheListAndSeeThemInTheCart() {
        HomeActivity home = sortTab();
        View tab = tab(home);
        ListView wares = list(tab, R.id.listview_ware);
        // Two adds on row 0 and one on row 2 leave SKU 1011 at 2 and SKU 1021 also at 2, so the
        // cart already held one 1021 before this test.
        tap(row(wares, 0).findViewById(R.id.iv_add));
        tap(row(wares, 0).findViewById(R.id.iv_add));
        tap(row(wares, 2).findViewById(R.id.iv_add));
        assertEquals(2, inCart(1011));
        assertEquals(2, inCart(1021));
        // A reduce takes 1011 from 2 back to 1.
        tap(row(wares, 0).findViewById(R.id.iv_reduce));
        assertEquals(1, inCart(1011));

        // The quantity dialog adds what is typed.
        tap(row(wares, 2).findViewById(R.id.tv_input_number));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("5");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(7, inCart(1021));
        // The badge holds the total of all lines, padded with spaces: 1 of 1011 plus 7 of 1021 is
        // 8.
        assertEquals(" 8 ", HomeActivity.iv_dian.getText().toString());

        // Tab 2 is the cart. Its rows hold 1011 and then 1021, with the same counts as on the
        // server.
        Constans.mTabHost.setCurrentTab(2);
        settle();
        ListView cart = list(tab(home), R.id.lv_list);
        assertEquals(2, rows(cart));
        assertEquals("1", ((TextView) row(cart, 0).findViewById(R.id.tv_input_number)).getText().toString());
        assertEquals("7", ((TextView) row(cart, 1).findViewById(R.id.tv_input_number)).getText().toString());
    }

    /** From 分类 a ware row's name opens its product page. */
    private ProductActivity product(HomeActivity home, int row) {
        // Clicks the row's name TextView, not the row itself, and expects ProductActivity to be
        // the next started screen.
        row(list(tab(home), R.id.listview_ware), row).findViewById(R.id.tv_name).performClick();
        return next(home, ProductActivity.class);
    }

    @Test
    public void searchByNameSortedWithHistoryAndByBarCode() {
        HomeActivity home = sortTab();
        // With an empty box, the tab's search button only shows a toast and sends no searchGoods
        // request.
        tab(home).findViewById(R.id.tv_soso).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("toSearch/searchGoods.json"));

        // Tapping the box opens SearchActivity, whose hot-word grid starts with 啤酒 and 饮料.
        tab(home).findViewById(R.id.et_name).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        GridView hot = (GridView) search.findViewById(R.id.gv_search);
        assertTrue(shows(row(hot, 0), "啤酒") && shows(row(hot, 1), "饮料"));
        type(search, R.id.et_name, "啤酒");
        click(search, R.id.tv_soso);
        ListView result = list(search.getWindow().getDecorView(), R.id.lv);
        assertEquals(4, rows(result));
        // The price header sends sortPattern 3, the same code that goodsList uses for lowest
        // price.
        click(search, R.id.tv_head_price);
        assertEquals("3", server().lastRequest("toSearch/searchGoods.json").getString("sortPattern"));
        // Under this sort, 冰爽 is the first of the four results and the 500ml*24听 pack the last.
        assertTrue(shows(row(result, 0), "冰爽") && shows(row(result, 3), "500ml*24听"));
        // The top result is SKU 1021, which goes from its starting 1 to 2.
        tap(row(result, 0).findViewById(R.id.iv_add));
        assertEquals(2, inCart(1021));
        // A new search starts on the highlighted default tab, so no sort goes with it.
        type(search, R.id.et_name, "啤酒");
        click(search, R.id.tv_soso);
        assertEquals(null, server().lastRequest("toSearch/searchGoods.json").getString("sortPattern"));

        // The word is offered next time; the screen opened without extras works too.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        GridView history = (GridView) search.findViewById(R.id.gv_history_search);
        assertEquals(1, history.getAdapter().getCount());
        // A history entry starts a search with that word as name.
        row(history, 0).performClick();
        settle();
        assertEquals("啤酒", server().lastRequest("toSearch/searchGoods.json").getString("name"));

        // With a barCode extra, the screen searches by code when it opens. The Object extra
        // carries a one-element list holding an empty NewWareBean, and the single result is 瓜子.
        Intent intent = new Intent().putExtra("barCode", "6901234520301").putExtra("Object", new ArrayList<>(Collections.singletonList(new NewWareBean())));
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        settle();
        result = list(search.getWindow().getDecorView(), R.id.lv);
        assertEquals(1, rows(result));
        assertTrue(shows(row(result, 0), "瓜子"));
    }

    @Test
    public void productPageAddsTheChosenSkuCollectsAndShowsRelatedGoods() {
        HomeActivity home = sortTab();
        ProductActivity product = product(home, 0);
        View page = product.getWindow().getDecorView();
        assertTrue(shows(page, "清泉纯生啤酒"));
        // tv_lingdan shows the price per case, 72.00元/箱, for this beer.
        assertEquals("72.00元/箱", text(product, R.id.tv_lingdan));
        switchDetailAndProduct(product);
        assertEquals("评论(2)", ((TextView) product.findViewById(R.id.tv_pinglun)).getText().toString());
        GridView related = (GridView) product.findViewById(R.id.gv_pic);
        // The related grid holds 4 goods and the same-brand grid 3; the comment header shows the 2
        // comments.
        assertEquals(4, rows(related));
        GridView brand = (GridView) product.findViewById(R.id.gv_same);
        assertEquals(3, rows(brand));

        // The add dialog holds one checkable child per SKU. Checking the second one and typing 3
        // puts 3 of SKU 1012 in the cart, not of 1011.
        click(product, R.id.tv_join_shopp_cart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup skus = (ViewGroup) dialog.findViewById(R.id.type_kouwei_flow);
        assertEquals(2, skus.getChildCount());
        skus.getChildAt(1).findViewById(R.id.cb_check).performClick();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("3");
        dialog.findViewById(R.id.r_dlg_ok).performClick();
        settle();
        assertEquals(3, inCart(1012));

        // Two clicks set the label to 已收藏 and back to 收藏. The collects table ends with one record,
        // so the add and the removal cancel out.
        click(product, R.id.r_is_collect);
        assertEquals("已收藏", ((TextView) product.findViewById(R.id.tv_is_collect)).getText().toString());
        click(product, R.id.r_is_collect);
        assertEquals("收藏", ((TextView) product.findViewById(R.id.tv_is_collect)).getText().toString());
        assertEquals(1, server().data().list("collects").size());

        click(product, R.id.r_same);
        SimilarityWareActivity similar = next(product, SimilarityWareActivity.class);
        assertEquals(4, rows(((PullToRefreshGridView) similar.findViewById(R.id.gv_pic)).getRefreshableView()));
        assertEquals(View.GONE, similar.findViewById(R.id.r_shop).getVisibility());   // the empty-list view stays hidden under the rows

        // A product the server no longer has: collect and 同类目 wait for a detail that never comes.
        ProductActivity gone = Robolectric.buildActivity(ProductActivity.class, new Intent().putExtra("id", "999")).setup().get();
        settle();
        // Neither click on the missing product may add a collect; the table stays at one record.
        click(gone, R.id.r_is_collect);
        click(gone, R.id.tv_sort);
        assertEquals(1, server().data().list("collects").size());
    }

    @Test
    public void brandListsAddToTheCart() {
        ProductActivity product = product(sortTab(), 0);
        // r_brand opens the brand list of three wares; the third is SKU 1021, which goes from 1 to
        // 2.
        click(product, R.id.r_brand);
        BrandListActivity brand = next(product, BrandListActivity.class);
        ListView wares = list(brand.getWindow().getDecorView(), R.id.listview_ware);
        assertEquals(3, rows(wares));
        tap(row(wares, 2).findViewById(R.id.iv_add));
        assertEquals(2, inCart(1021));

        // tv_sort opens SortBrandActivity, which loads goodsList with wareId 11.
        click(product, R.id.tv_sort);
        SortBrandActivity sort = next(product, SortBrandActivity.class);
        wares = list(sort.getWindow().getDecorView(), R.id.listview_ware);
        assertEquals("11", server().lastRequest("classification/goodsList.json").getString("wareId"));
        assertEquals(4, rows(wares));
        // These lists use tv_add and tv_reduce, not iv_add and iv_reduce. The row is built anew
        // after the tap, so its 1 comes from the updated adapter data, not from the clicked view.
        tap(row(wares, 3).findViewById(R.id.tv_add));
        assertEquals(1, inCart(1051));
        assertEquals("1", ((TextView) row(wares, 3).findViewById(R.id.tv_input_number)).getText().toString());

        // BrandDetailActivity is started directly with the brand id and name as extras.
        Intent intent = new Intent().putExtra("id", "4").putExtra("name", "山野");
        BrandDetailActivity detail = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        settle();
        wares = list(detail.getWindow().getDecorView(), R.id.listview_ware);
        assertEquals(3, rows(wares));
        tap(row(wares, 0).findViewById(R.id.tv_add));
        tap(row(wares, 0).findViewById(R.id.tv_add));
        assertEquals(2, inCart(1031));
        tap(row(wares, 0).findViewById(R.id.tv_reduce));
        assertEquals(1, inCart(1031));
        // Clicking the whole row, not a button, opens that ware's product page.
        row(wares, 1).performClick();
        assertTrue(shows(next(detail, ProductActivity.class).getWindow().getDecorView(), "山野矿泉水"));

        // An add the server refuses (over the limit of 10) leaves the row's count as the cart has it.
        intent = new Intent().putExtra("id", "2").putExtra("name", "麦香园");
        detail = Robolectric.buildActivity(BrandDetailActivity.class, intent).setup().get();
        settle();
        wares = list(detail.getWindow().getDecorView(), R.id.listview_ware);
        // Typing 11 in the quantity dialog goes over the limit.
        tap(row(wares, 0).findViewById(R.id.tv_input_number));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText("11");
        dialog.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(0, inCart(2011));
        assertEquals("0", ((TextView) row(wares, 0).findViewById(R.id.tv_input_number)).getText().toString());
    }

    @Test
    public void commentsAreListedAndPosted() {
        HomeActivity home = sortTab();
        ProductActivity product = product(home, 0);
        click(product, R.id.tv_select_more_evalute);
        MoreEvaluteActivity more = next(product, MoreEvaluteActivity.class);
        ListView comments = list(more.getWindow().getDecorView(), R.id.lv_list);
        assertEquals(2, rows(comments));
        assertTrue(shows(row(comments, 0), "包装完好"));

        // An empty send shows a toast and makes no addComment request.
        click(more, R.id.tv_send);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("web/asset/sellerWareComment/addComment"));
        type(more, R.id.et_content, "到货快，口感好");
        click(more, R.id.tv_send);
        // The posted comment is listed first, bringing the list from 2 to 3.
        assertEquals(3, rows(comments));
        assertTrue(shows(row(comments, 0), "到货快，口感好"));
        // A newly opened product page for the same ware shows 评论(3), so the count is not kept only
        // in the MoreEvaluteActivity list.
        assertEquals("评论(3)", ((TextView) product(home, 0).findViewById(R.id.tv_pinglun)).getText().toString());
    }

    @Test
    public void favouritesAreListedOpenedAndRemoved() {
        HomeActivity home = sortTab();
        // Collects ware row 2, 清泉冰爽啤酒, and 麦香园苏打饼干 is already in favourites, which makes the two
        // rows below.
        click(product(home, 2), R.id.r_is_collect);
        // Tab 3 holds the r_collect entry that opens CollectActivity.
        Constans.mTabHost.setCurrentTab(3);
        settle();
        tab(home).findViewById(R.id.r_collect).performClick();
        CollectActivity collect = next(home, CollectActivity.class);
        ListView rows = list(collect.getWindow().getDecorView(), R.id.lv);
        assertEquals(2, rows(rows));
        assertTrue(shows(row(rows, 0), "清泉冰爽啤酒") && shows(row(rows, 1), "麦香园苏打饼干"));

        // A favourite opens as 已收藏. Un-collecting it and building a new CollectActivity leaves one
        // row.
        row(rows, 0).performClick();
        ProductActivity product = next(collect, ProductActivity.class);
        assertEquals("已收藏", ((TextView) product.findViewById(R.id.tv_is_collect)).getText().toString());
        click(product, R.id.r_is_collect);
        collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        settle();
        rows = list(collect.getWindow().getDecorView(), R.id.lv);
        assertEquals(1, rows(rows));
    }

    @Test
    public void sharePictureIsShownSavedAndShared() {
        ProductActivity product = product(sortTab(), 0);
        // ProductActivity sets its share button GONE; the button's click still starts the share screen.
        product.findViewById(R.id.rl_share).performClick();
        ProductShareActivity share = next(product, ProductShareActivity.class);
        ImageView picture = (ImageView) share.findViewById(R.id.iv);
        // The picture is checked through waitFor before any assertion on it. The share request
        // names seller ware 1011, and the image is 300 px wide.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals("1011", server().lastRequest("web/asset/seller/ware/shareSellerWare").getString("sellerWareId"));
        assertEquals(300, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // The long-click dialog's save item writes ware_pic.png under Constans.DIR_IMAGE plus hbd.
        // The main looper is then idled 200 ms before the file and toast checks.
        picture.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_longclicked_saveImage).performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(new File(Constans.DIR_IMAGE + "hbd/ware_pic.png").exists());
        assertEquals("保存成功至其它相册!", ShadowToast.getTextOfLatestToast());

        // ima_shouye_soushuo opens a dialog. grid() finds its four-entry platform grid by type.
        click(share, R.id.ima_shouye_soushuo);
        GridView platforms = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(4, rows(platforms));
        // The first platform is clicked at position 0 with id 0; the test expects the 分享失败 toast.
        platforms.performItemClick(row(platforms, 0), 0, 0);
        settle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
