/*
 * Drives the store screens under Robolectric as the OWNER and SALESMAN accounts, plus one more
 * salesman account in one test, and checks each action against the screens and against the shop
 * server's records. Each test logs in and walks from HomeActivity, or from a screen it builds
 * itself, using next, click and type. Picker and sub-screen results are fed back by hand through
 * answer or receiveResult before the server data is read. Reads of server().data() happen inside
 * synchronized blocks on that object. picture and pickedPicture hand the screens a small JPEG
 * written to a temp file.
 */
package com.taltevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapNaviPage;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.bean.Merchant;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.map.MapActivity;
import com.taltevio.app.map.NavigationActivity;
import com.taltevio.app.personal.EditorLabelActivity;
import com.taltevio.app.salesman.SalesUpdateActivity;
import com.taltevio.app.util.Constans;
import com.taltevio.app.achievement.AchievementDetailActivity;
import com.taltevio.app.store.AddNewStoreOneActivity;
import com.taltevio.app.store.AddStoreActivity;
import com.taltevio.app.store.DealerAddActivity;
import com.taltevio.app.store.AddNewStoreTwoActivity;
import com.taltevio.app.store.AddSalesManStoreOneActivity;
import com.taltevio.app.store.AddSalesManStoreTwoActivity;
import com.taltevio.app.store.CompleteStoreListFrame;
import com.taltevio.app.store.DealFragment;
import com.taltevio.app.store.ExamineActivity;
import com.taltevio.app.store.ExamineListFrame;
import com.taltevio.app.store.NoDealStoreFrame;
import com.taltevio.app.store.ResponsibleStoreListFrame;
import com.taltevio.app.store.StoreFrameActivity;
import com.taltevio.app.store.UpdateManStoreActivity;
import com.taltevio.app.store.MyStoreActivity;
import com.taltevio.app.store.SeachShopKeeperActivity;
import com.taltevio.app.store.MapDetailStoreActivity;
import com.taltevio.app.store.StoreDetailActivity;
import com.taltevio.app.store.StoreListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stores (CRM): lists, adding, review, tags, the map and the salesman's profile, each from the screen a user starts it on. */
public class StoreTest extends AppTestBase {

    /**
     * The phone numbers pick accounts from the server's users. OWNER is always logged in with
     * loggedIn(..., false) and SALESMAN with true.
     */
    private static final String OWNER = "13800000002";
    private static final String SALESMAN = "13900000001";

    @Test
    public void ownerSeesStoresOpensDetailAndResubmitsARejectedOne() throws IOException {
        HomeActivity home = loggedIn(OWNER, false);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        ListView stores = list(mine, R.id.lv);
        // OWNER has two stores. Row 1 is the rejected one (审核不通过), and the second half of the test
        // reopens it.
        assertEquals(2, count(stores));
        assertTrue(shows(row(stores, 1), "审核不通过"));
        row(stores, 0).performClick();
        StoreDetailActivity detail = next(mine, StoreDetailActivity.class);
        assertTrue(shows(detail.getWindow().getDecorView(), "佳佳副食店"));
        assertTrue(shows(detail.getWindow().getDecorView(), "解放路22号"));

        // The rejected row opens ExamineActivity instead of StoreDetailActivity, and that screen
        // shows the rejection reason after the 原因: prefix.
        row(stores, 1).performClick();
        ExamineActivity examine = next(mine, ExamineActivity.class);
        assertTrue(shows(examine.getWindow().getDecorView(), "原因:门头照不清晰"));
        // The emptied name exercises the screen's own validation. The valid name typed next is the
        // one later found on store 4.
        type(examine, R.id.et_store_name, "");
        click(examine, R.id.r_queding);
        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
        type(examine, R.id.et_store_name, "好邻居便利店(清泰街)");
        // A picture in slot r_shipin1 adds a second shopPicList entry with type 3. The first
        // entry, store/l4.jpg, is left as it was.
        picture(examine, R.id.r_shipin1);
        click(examine, R.id.r_queding);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        JSONObject store = store("4");
        assertEquals("好邻居便利店(清泰街)", store.getString("dpName"));
        // Resubmitting moves the rejected store back to auditStatus "2". A newly added store gets
        // the same value, and the list shows it as 审核中.
        assertEquals("2", store.getString("auditStatus"));
        assertEquals("store/l4.jpg", store.getJSONArray("shopPicList").getJSONObject(0).getString("pic"));
        assertEquals(3, store.getJSONArray("shopPicList").getJSONObject(1).getIntValue("type"));
        assertEquals(uploaded(0), store.getJSONArray("shopPicList").getJSONObject(1).getString("pic"));
    }

    @Test
    public void salesmanSeesTheStoresHeLooksAfter() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        ListView stores = list(mine, R.id.lv);
        // SALESMAN's list holds seven stores. The detail of row 3, 万家福超市, also names the salesman
        // 王强, the name his own profile shows.
        assertEquals(7, count(stores));
        row(stores, 3).performClick();
        StoreDetailActivity detail = next(mine, StoreDetailActivity.class);
        assertTrue(shows(detail.getWindow().getDecorView(), "万家福超市"));
        assertTrue(shows(detail.getWindow().getDecorView(), "王强"));
    }

    @Test
    public void salesmanStoreFrameListsStoresByState() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_yewudianpu);
        StoreFrameActivity frame = next(home, StoreFrameActivity.class);
        // page() finds the fragment by type, so the check does not depend on which pager position
        // the responsible-stores page holds.
        View page = page(frame, ResponsibleStoreListFrame.class);
        assertEquals(2, count(list(page, R.id.lv)));
        assertTrue(shows(row(list(page, R.id.lv), 0), "新街口小卖部"));

        click(frame, R.id.tv_daishenhe);
        page = page(frame, ExamineListFrame.class);
        assertEquals(2, count(list(page, R.id.lv)));
        ((EditText) page.findViewById(R.id.et_shop_name)).setText("百顺");
        page.findViewById(R.id.iv_seach).performClick();
        settle();
        assertEquals(1, count(list(page, R.id.lv)));
        assertEquals("百顺", server().lastRequest("crm/site/querySalesmanUnBindShopList.json").getString("dpName"));

        click(frame, R.id.tv_yiwancheng);
        // tv_yiwancheng moves the pager to position 2, where CompleteStoreListFrame sits.
        assertEquals(2, ((ViewPager) frame.findViewById(R.id.vp_mytick)).getCurrentItem());
        assertEquals(2, count(list(page(frame, CompleteStoreListFrame.class), R.id.lv)));

        click(frame, R.id.tv_weichengjiao);
        // The no-deal and dealt pages keep their list under lv_teamworkcount instead of lv.
        ListView idle = list(page(frame, NoDealStoreFrame.class), R.id.lv_teamworkcount);
        assertEquals(1, count(idle));
        assertTrue(shows(row(idle, 0), "鑫源便利店"));

        click(frame, R.id.tv_yichengjiao);
        ListView dealt = list(page(frame, DealFragment.class), R.id.lv_teamworkcount);
        assertEquals(1, count(dealt));
        assertTrue(shows(row(dealt, 0), "+ 316.00"));
        View deals = page(frame, DealFragment.class);
        // Switching the head from month to today reloads the dealt list in place. dealt is still
        // the same ListView, so it is counted again after settle.
        deals.findViewById(R.id.r_head_month).performClick();
        deals.findViewById(R.id.r_head_today).performClick();
        settle();
        assertEquals(1, count(dealt));
        // The custom-range popup is closed with iv_exit and nothing is chosen. The detail intent
        // therefore carries queryDateType "1", left by the today head, and dpId "2" of the tapped
        // row.
        deals.findViewById(R.id.r_head_custom).performClick();
        popup().getContentView().findViewById(R.id.iv_exit).performClick();
        row(dealt, 0).performClick();
        Intent detail = next(frame, AchievementDetailActivity.class).getIntent();
        assertEquals("2", detail.getStringExtra("dpId"));
        assertEquals("1", detail.getStringExtra("queryDateType"));
    }

    @Test
    public void salesmanApprovesAPendingStoreWithItsDepot() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_yewudianpu);
        StoreFrameActivity frame = next(home, StoreFrameActivity.class);
        click(frame, R.id.tv_daishenhe);
        row(list(page(frame, ExamineListFrame.class), R.id.lv), 0).performClick();
        UpdateManStoreActivity review = next(frame, UpdateManStoreActivity.class);
        // An empty label pick must leave the label row blank, and the review can still go on.
        assertEquals("", noLabelsPicked(review));
        click(review, R.id.tv_queding);
        // Confirming before a sales depot is picked is refused with a toast.
        assertEquals("请选择销售仓", ShadowToast.getTextOfLatestToast());
        click(review, R.id.r_saleswarehouse);
        ListView depots = (ListView) popup().getContentView().findViewById(R.id.listview);
        assertEquals(2, depots.getAdapter().getCount());
        // The depot popup offers two depots, and row 1 is the one approval saves as DP002.
        depots.getAdapter().getView(1, null, depots).performClick();
        click(review, R.id.tv_queding);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        JSONObject store = store("5");
        // Approval sets auditStatus to "1" and finishes the review screen.
        assertEquals("1", store.getString("auditStatus"));
        assertEquals("DP002", store.getString("salesDepotCode"));
        assertTrue(review.isFinishing());
    }

    @Test
    public void salesmanWithoutMdshMayNotApprove() {
        // This account reaches the same review screen but may not approve. The confirm tap shows a
        // toast, sends no auditShop request and leaves store 9 at "2".
        HomeActivity home = loggedIn("13900000002", true);
        click(home, R.id.r_yewudianpu);
        StoreFrameActivity frame = next(home, StoreFrameActivity.class);
        click(frame, R.id.tv_daishenhe);
        row(list(page(frame, ExamineListFrame.class), R.id.lv), 0).performClick();
        UpdateManStoreActivity review = next(frame, UpdateManStoreActivity.class);
        click(review, R.id.tv_queding);
        assertEquals("您没有审核权限!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server().requestCount("crm/site/auditShop.json"));
        assertEquals("2", store("9").getString("auditStatus"));
    }

    @Test
    public void tagsPickedForAStoreAreSentWithIt() {
        HomeActivity home = loggedIn(OWNER, false);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        row(list(mine, R.id.lv), 1).performClick();
        ExamineActivity examine = next(mine, ExamineActivity.class);
        assertEquals("", noLabelsPicked(examine));
        click(examine, R.id.rl_select_store_label);
        EditorLabelActivity labels = next(examine, EditorLabelActivity.class);
        // The editor's ViewPager shows its first page as a GridView of four offered labels. Taps
        // go to each cell's linearLayout1.
        GridView offered = (GridView) ((ViewPager) labels.findViewById(R.id.vp_contains)).getChildAt(0);
        assertEquals(4, offered.getAdapter().getCount());
        offered.getAdapter().getView(2, null, offered).findViewById(R.id.linearLayout1).performClick();
        offered.getAdapter().getView(3, null, offered).findViewById(R.id.linearLayout1).performClick();
        click(labels, R.id.tv_right);
        // The editor's result is handed back by hand, matched by its own start intent. The label
        // row then shows the first tag cut off with "...".
        Shadows.shadowOf(examine).receiveResult(labels.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(labels).getResultIntent());
        assertTrue(shows(examine.getWindow().getDecorView(), "学校周边..."));
        click(examine, R.id.r_queding);
        // The saved tags come back as 学校周边 then 写字楼, matching grid cells 2 and 3.
        assertEquals("[学校周边, 写字楼]", names(store("4").getJSONArray("tags")));
    }

    @Test
    public void ownerAddsAStoreWithPicturesAndItAwaitsReview() throws IOException {
        HomeActivity home = loggedIn(OWNER, false);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        click(mine, R.id.rl_addStore);
        AddNewStoreOneActivity one = next(mine, AddNewStoreOneActivity.class);
        assertEquals("", noLabelsPicked(one));
        type(one, R.id.et_store_name, "李记杂货");
        type(one, R.id.et_link, "李娜");
        click(one, R.id.rl_select_store_type);
        ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
        // Store type row 2 is saved as shopTypeName 副食店.
        types.getAdapter().getView(2, null, types).performClick();
        type(one, R.id.edt_zhuce_zhanghao, "13800000001");
        click(one, R.id.rl_select_address);
        // The address picker answers with province, city and area names under pnm, cnm and anm.
        // The location picker below answers with address, lat and lon, all as strings.
        answer(one, new Intent().putExtra("pnm", "浙江省").putExtra("cnm", "杭州市").putExtra("anm", "上城区"));
        type(one, R.id.et_detail_address, "望江路3号");
        click(one, R.id.r_address);
        answer(one, new Intent().putExtra("address", "望江路3号").putExtra("lat", "30.2401").putExtra("lon", "120.1801"));
        // 13800000001 is refused as already registered. A fresh number lets the flow go on to
        // AddNewStoreTwoActivity.
        click(one, R.id.tv_zhuce_queding);
        assertEquals("该手机号已被注册", ShadowToast.getTextOfLatestToast());
        type(one, R.id.edt_zhuce_zhanghao, "13700000003");
        click(one, R.id.tv_zhuce_queding);

        AddNewStoreTwoActivity two = next(one, AddNewStoreTwoActivity.class);
        picture(two, R.id.r_yingye);
        picture(two, R.id.iv_one_store);
        picture(two, R.id.iv_two_store);
        picture(two, R.id.iv_three_store);
        // The four filled picture slots become four entries in shopPicList.
        click(two, R.id.r_zhuce_queding);
        assertEquals("添加店铺成功!", ShadowToast.getTextOfLatestToast());
        JSONObject store;
        // The new store is expected last among OWNER's stores. The lookup runs under the same lock
        // that store() takes.
        synchronized (server().data()) {
            java.util.List<JSONObject> owned = server().data().storesOf(server().data().userByPhone(OWNER));
            store = owned.get(owned.size() - 1);
        }
        assertEquals("李记杂货", store.getString("dpName"));
        assertEquals("副食店", store.getString("shopTypeName"));
        assertEquals("2", store.getString("auditStatus"));
        assertEquals(4, store.getJSONArray("shopPicList").size());

        // Opening the list again from home shows three rows, the new one last as 审核中.
        click(home, R.id.r_my_store);
        ListView stores = list(next(home, MyStoreActivity.class), R.id.lv);
        assertEquals(3, count(stores));
        assertTrue(shows(row(stores, 2), "审核中"));
    }

    @Test
    public void salesmanAddsAStoreForAnOwnerHePicks() throws IOException {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        click(mine, R.id.rl_addStore);
        AddSalesManStoreOneActivity one = next(mine, AddSalesManStoreOneActivity.class);
        assertEquals("", noLabelsPicked(one));
        click(one, R.id.rl_shopkeeper);
        SeachShopKeeperActivity search = next(one, SeachShopKeeperActivity.class);
        type(search, R.id.et_name, "1380000");
        click(search, R.id.tv_soso);
        ListView owners = list(search, R.id.lv);
        // The search text 1380000 matches two owners. Row 1 is OWNER, as the saved store's
        // ownerPhone confirms.
        assertEquals(2, count(owners));
        row(owners, 1).performClick();
        // Robolectric does not deliver a finished screen's result on its own, so the search result
        // is passed to the add screen here.
        Shadows.shadowOf(one).receiveResult(search.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(search).getResultIntent());
        JSONObject store = addedBySalesman(one, "李娜烟酒", "13800000002");
        assertEquals("李娜烟酒", store.getString("dpName"));
        assertEquals(OWNER, store.getString("ownerPhone"));
        assertEquals(SALESMAN, store.getString("salesmanPhone"));
        assertEquals("2", store.getString("auditStatus"));
        click(home, R.id.r_my_store);
        // The salesman's list grows from seven stores to eight.
        assertEquals(8, count(list(next(home, MyStoreActivity.class), R.id.lv)));
    }

    @Test
    public void salesmanAddsAStoreCreatingItsOwner() throws IOException {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_yewudianpu);
        StoreFrameActivity frame = next(home, StoreFrameActivity.class);
        // Here the add screen is reached from the frame's search icon and the
        // item_popupwindows_Photo entry of its popup.
        click(frame, R.id.ima_shouye_soushuo);
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        AddSalesManStoreOneActivity one = next(frame, AddSalesManStoreOneActivity.class);
        JSONObject store = addedBySalesman(one, "钱塘小超市", "13700000004");
        assertEquals(SALESMAN, store.getString("salesmanPhone"));
        // An unknown phone makes the server create the owner as a user with userRole "2". The
        // createShopkeeper request carries the store name.
        assertEquals("2", server().user("13700000004").get("userRole"));
        assertEquals("钱塘小超市", server().lastRequest("crm/site/createShopkeeper.json").getString("dpName"));
    }

    /** Opens a store screen's label editor and saves it with nothing chosen; the label text the screen then shows. */
    private String noLabelsPicked(Activity store) {
        click(store, R.id.rl_select_store_label);
        EditorLabelActivity none = next(store, EditorLabelActivity.class);
        click(none, R.id.tv_right);
        // Each caller compares the returned text with "" to prove that an empty pick leaves
        // tv_select_store_label blank.
        Shadows.shadowOf(store).receiveResult(none.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(none).getResultIntent());
        return ((TextView) store.findViewById(R.id.tv_select_store_label)).getText().toString();
    }

    /** Fills AddSalesManStoreOneActivity, goes on to the pictures and adds the store; the store the server now keeps. */
    private JSONObject addedBySalesman(AddSalesManStoreOneActivity one, String name, String phone) throws IOException {
        type(one, R.id.et_store_name, name);
        type(one, R.id.et_link, "李娜");
        click(one, R.id.rl_select_store_type);
        ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
        // Store type row 0 is used for every salesman-added store.
        types.getAdapter().getView(0, null, types).performClick();
        type(one, R.id.edt_zhuce_zhanghao, phone);
        click(one, R.id.rl_select_address);
        answer(one, new Intent().putExtra("pnm", "浙江省").putExtra("cnm", "杭州市").putExtra("anm", "西湖区"));
        type(one, R.id.et_detail_address, "古墩路6号");
        click(one, R.id.r_address);
        answer(one, new Intent().putExtra("address", "古墩路6号").putExtra("lat", "30.2901").putExtra("lon", "120.1001"));
        click(one, R.id.tv_zhuce_queding);

        AddSalesManStoreTwoActivity two = next(one, AddSalesManStoreTwoActivity.class);
        // Submitting with no pictures must first be refused with the licence toast.
        click(two, R.id.r_zhuce_queding);
        assertEquals("请上传营业执业照", ShadowToast.getTextOfLatestToast());
        picture(two, R.id.r_yingye);
        picture(two, R.id.iv_one_store);
        picture(two, R.id.iv_two_store);
        picture(two, R.id.iv_three_store);
        click(two, R.id.r_zhuce_queding);
        assertEquals("添加店铺成功!", ShadowToast.getTextOfLatestToast());
        JSONObject store;
        synchronized (server().data()) {
            // The added store is taken as the last entry of the server's whole stores list, not
            // filtered by owner or salesman.
            java.util.List<JSONObject> all = server().data().stores;
            store = all.get(all.size() - 1);
        }
        return store;
    }

    @Test
    public void salesmanEditsHisProfileWithANewIdCardPicture() throws IOException {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_state1);
        SalesUpdateActivity profile = next(home, SalesUpdateActivity.class);
        // The form opens filled with the salesman's stored name.
        assertEquals("王强", ((EditText) profile.findViewById(R.id.et_name)).getText().toString());
        type(profile, R.id.et_name, "王强强");
        type(profile, R.id.et_detail_address, "文二路66号");
        // iv_delete_left clears the first id-card picture and iv6 takes a new one. The saved list
        // keeps type 1 for the new upload and type 2 for the untouched idcard/2001b.jpg.
        click(profile, R.id.iv_delete_left);
        picture(profile, R.id.iv6);
        click(profile, R.id.r_queding);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        java.util.Map<String, Object> me = server().user(SALESMAN);
        assertEquals("王强强", me.get("name"));
        assertEquals("文二路66号", me.get("address"));
        assertEquals("[{\"type\":1,\"picAddress\":\"" + uploaded(0) + "\"},{\"type\":2,\"picAddress\":\"idcard/2001b.jpg\"}]",
                com.alibaba.fastjson.JSON.toJSONString(me.get("idCardPics")));

        // Opened again after the save, the screen hides r_queding, so no second save can be made
        // from it.
        click(home, R.id.r_state1);
        SalesUpdateActivity locked = next(home, SalesUpdateActivity.class);
        assertEquals(View.GONE, locked.findViewById(R.id.r_queding).getVisibility());
    }

    @Test
    public void mapMarksNearbyStoresAndATapShowsTheStore() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_fujin);
        MapActivity map = next(home, MapActivity.class);
        // The position is passed straight to myListener. Nine store markers appear only after that
        // fix and settle.
        map.myListener.onMyLocationChange(fix(30.2800, 120.1400));
        settle();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        assertEquals(9, aMap.getMapScreenMarkers().size());
        // The marker listener is called directly with the marker whose Merchant id is 7. The card
        // it opens shows that store.
        aMap.getOnMarkerClickListener().onMarkerClick(marker(aMap, 7));
        settle();
        View card = popup().getContentView();
        assertTrue(shows(card, "新街口小卖部"));
        card.findViewById(R.id.iv1).performClick();
        next(map, NavigationActivity.class);
        // The navigation route ends at the store's latitude, 30.2750, checked to within 1e-9.
        assertEquals(30.2750, AmapNaviPage.getInstance().getLastRouteParams().getEnd().getCoordinate().latitude, 1e-9);
        card.findViewById(R.id.tv_detail).performClick();
        MapDetailStoreActivity detail = next(map, MapDetailStoreActivity.class);
        click(detail, R.id.tv_right);
        // The right button of MapDetailStoreActivity starts a screen with shzt "4". Only that
        // extra is checked.
        assertEquals("4", Shadows.shadowOf(detail).getNextStartedActivity().getStringExtra("shzt"));

        // tv_liji and the dialog's tv_ok make SALESMAN take on store 7, which then waits for
        // review with auditStatus "2".
        card.findViewById(R.id.tv_liji).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("2", store("7").getString("auditStatus"));
        assertEquals(SALESMAN, store("7").getString("salesmanPhone"));
    }

    @Test
    public void mapSearchCollectsStoresTheSalesmanThenTakesOn() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_fujin);
        MapActivity map = next(home, MapActivity.class);
        map.myListener.onMyLocationChange(fix(30.2800, 120.1400));
        settle();
        // The name search for 副食 narrows the map to two markers, and rl_list shows the same two
        // stores in StoreListActivity.
        type(map, R.id.et_shop_name, "副食");
        click(map, R.id.iv_seach);
        assertEquals(2, ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
        click(map, R.id.rl_list);
        StoreListActivity found = next(map, StoreListActivity.class);
        assertEquals(2, ((ListView) found.findViewById(R.id.listview)).getAdapter().getCount());
        // Confirming in the list takes on the found stores: store 3 gets SALESMAN, and the list
        // screen finishes.
        click(found, R.id.tv_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals(SALESMAN, store("3").getString("salesmanPhone"));
        assertTrue(found.isFinishing());

        // The dealer entry of the shopname popup queries dealers around the last fix, and the map
        // ends with no markers.
        click(map, R.id.shopname);
        popup().getContentView().findViewById(R.id.tv_shop_dearler).performClick();
        settle();
        // The fix's 30.2800 arrives in the request as the string "30.28".
        assertEquals("30.28", server().lastRequest("web/asset/seller/userdp/queryAllPerimeterDealers").getString("latitude"));
        assertEquals(0, ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size());
    }

    @Test
    public void salesmanAddsAStoreWithItsDealerAndADealer() throws IOException {
        loggedIn(SALESMAN, true);
        // The static MapActivity.lat and lon are set before AddStoreActivity is built, since no
        // map screen runs in this test.
        MapActivity.lat = 30.2800;
        MapActivity.lon = 120.1400;
        AddStoreActivity add = Robolectric.buildActivity(AddStoreActivity.class).setup().get();
        settle();
        type(add, R.id.et_shop_name, "运河便利");
        type(add, R.id.et_link, "孔明");
        type(add, R.id.et_phone, "13600000010");
        click(add, R.id.tv_type_store);
        ListView types = (ListView) popup().getContentView().findViewById(R.id.listview);
        types.getAdapter().getView(0, null, types).performClick();
        click(add, R.id.tv_dealer);
        ListView dealers = (ListView) popup().getContentView().findViewById(R.id.listview);
        // The dealer popup offers two dealers, and row 1 is saved as dealerId "2".
        assertEquals(2, dealers.getAdapter().getCount());
        dealers.getAdapter().getView(1, null, dealers).performClick();
        click(add, R.id.tv_address);
        answer(add, new Intent().putExtra("address", "运河路1号").putExtra("lat", "30.3001").putExtra("lon", "120.1501"));
        type(add, R.id.et_detail_address, "运河路1号");
        type(add, R.id.et_meno, "社区门口");
        click(add, R.id.r_queding);
        // This screen takes pictures through the gv_publish_pics grid. An empty grid gives 图片至少一张,
        // and pickedPicture then fills the grid.
        assertEquals("图片至少一张", ShadowToast.getTextOfLatestToast());
        pickedPicture(add);
        click(add, R.id.r_queding);
        assertEquals("添加店铺成功", ShadowToast.getTextOfLatestToast());
        JSONObject store;
        synchronized (server().data()) {
            // The last store in the list is cloned under the lock, and the assertions run on that
            // copy.
            store = server().data().stores.get(server().data().stores.size() - 1).clone();
        }
        assertEquals("运河便利", store.getString("dpName"));
        assertEquals("2", store.getString("dealerId"));
        assertEquals(SALESMAN, store.getString("salesmanPhone"));
        assertEquals(uploaded(0), store.getString("pic"));

        // DealerAddActivity is built the same way. Its save appends to the server's dealers list,
        // whose last entry must carry the name and one picture.
        DealerAddActivity dealer = Robolectric.buildActivity(DealerAddActivity.class).setup().get();
        type(dealer, R.id.et_dealer_name, "拱宸桥粮油");
        type(dealer, R.id.et_link, "鲁肃");
        type(dealer, R.id.et_phone, "13600000011");
        click(dealer, R.id.tv_address);
        answer(dealer, new Intent().putExtra("address", "拱宸桥西1号").putExtra("lat", "30.3201").putExtra("lon", "120.1421"));
        type(dealer, R.id.et_detail_address, "拱宸桥西1号");
        type(dealer, R.id.et_meno, "粮油批发");
        pickedPicture(dealer);
        click(dealer, R.id.r_queding);
        assertEquals("添加经销商成功", ShadowToast.getTextOfLatestToast());
        synchronized (server().data()) {
            java.util.List<JSONObject> all = server().data().list("dealers");
            assertEquals("拱宸桥粮油", all.get(all.size() - 1).getString("dealerName"));
            assertEquals(1, all.get(all.size() - 1).getJSONArray("pics").size());
        }
    }

    /** The grid's add cell, 相册 in its popup, and the picker's answer: one picture picked. */
    private void pickedPicture(Activity screen) throws IOException {
        // Only storage permissions are granted here, while picture also grants CAMERA.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GridView grid = (GridView) screen.findViewById(R.id.gv_publish_pics);
        // Cell 0 is tapped as the grid's add cell while no picture is picked yet.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_simple).performClick();
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 JPEG at quality 90 is written, so the screen receives a real image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked path travels through the static Constans.publish_pics list, not through the
        // result intent. Clearing it first drops paths left by earlier picks, and the empty Intent
        // only completes the pending request.
        Constans.publish_pics.clear();
        Constans.publish_pics.add(file.getPath());
        answer(screen, new Intent());
    }

    /** The marker the map shows for the store. */
    private static Marker marker(AMap aMap, int storeId) {
        for (Marker m : aMap.getMapScreenMarkers()) {
            // Markers are matched by the Merchant each one holds as its object. A missing store
            // fails with an AssertionError that names the id.
            if (((Merchant) m.getObject()).getId() == storeId) return m;
        }
        throw new AssertionError("no marker for store " + storeId);
    }

    /** The screen gets the result of the screen it asked for last. */
    private void answer(Activity screen, Intent result) {
        // getNextStartedActivityForResult takes a pending request off the shadow's list. Each
        // answer must follow the click that started its screen, one call per request.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Shadows.shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        // settle() lets the screen finish handling the result before the caller reads its views.
        settle();
    }

    /** Taps the picture slot, picks 相册 in its popup and hands back a picture from the gallery. */
    private void picture(Activity screen, int slot) throws IOException {
        // Storage and CAMERA permissions are granted before the slot is tapped, and the gallery
        // entry item_popupwindows_Photo is chosen from its popup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(screen, slot);
        popup().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        File file = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture returns as the result's data Uri for the temp file, unlike pickedPicture,
        // which goes through Constans.publish_pics.
        answer(screen, new Intent().setData(Uri.fromFile(file)));
    }

    private static String names(JSONArray tags) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Tag names are collected in array order and formatted by List.toString. Two tags give
        // "[学校周边, 写字楼]".
        for (int i = 0; i < tags.size(); i++) out.add(tags.getJSONObject(i).getString("tagName"));
        return out.toString();
    }

    /** The view of the frame's page that the fragment of the type shows. */
    private static View page(StoreFrameActivity frame, Class<?> type) {
        // The first held fragment of the type wins. A missing page fails with the type's simple
        // name.
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private JSONObject store(String id) {
        // The store is cloned under the data lock. Only its top-level map is a new object for the
        // assertions.
        synchronized (server().data()) {
            return server().data().store(id).clone();
        }
    }

    private static ListView list(View screen, int id) {
        // The id names a PullToRefreshListView. getRefreshableView returns the ListView inside it,
        // which count and row work on.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }
}
