package com.taltevio.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltevio.app.home.HomeActivity;
import com.taltevio.app.personal.EditorLabelActivity;
import com.taltevio.app.achievement.AchievementDetailActivity;
import com.taltevio.app.store.CompleteStoreListFrame;
import com.taltevio.app.store.DealFragment;
import com.taltevio.app.store.ExamineActivity;
import com.taltevio.app.store.ExamineListFrame;
import com.taltevio.app.store.NoDealStoreFrame;
import com.taltevio.app.store.ResponsibleStoreListFrame;
import com.taltevio.app.store.StoreFrameActivity;
import com.taltevio.app.store.UpdateManStoreActivity;
import com.taltevio.app.store.MyStoreActivity;
import com.taltevio.app.store.StoreDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store (CRM) jobs, each from the screen a user starts it on. */
public class StoreTest extends AppTestBase {

    private static final String OWNER = "13800000002";
    private static final String SALESMAN = "13900000001";

    @Test
    public void ownerSeesStoresOpensDetailAndResubmitsARejectedOne() {
        HomeActivity home = loggedIn(OWNER, false);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        ListView stores = list(mine, R.id.lv);
        assertEquals(2, rows(stores));
        assertTrue(shows(row(stores, 1), "审核不通过"));
        row(stores, 0).performClick();
        StoreDetailActivity detail = next(mine, StoreDetailActivity.class);
        assertTrue(shows(detail.getWindow().getDecorView(), "佳佳副食店"));
        assertTrue(shows(detail.getWindow().getDecorView(), "解放路22号"));

        row(stores, 1).performClick();
        ExamineActivity examine = next(mine, ExamineActivity.class);
        assertTrue(shows(examine.getWindow().getDecorView(), "原因:门头照不清晰"));
        type(examine, R.id.et_store_name, "");
        click(examine, R.id.r_queding);
        assertEquals("店铺名称不能为空", ShadowToast.getTextOfLatestToast());
        type(examine, R.id.et_store_name, "好邻居便利店(清泰街)");
        click(examine, R.id.r_queding);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        JSONObject store = store("4");
        assertEquals("好邻居便利店(清泰街)", store.getString("dpName"));
        assertEquals("2", store.getString("auditStatus"));
        assertEquals("store/l4.jpg", store.getJSONArray("shopPicList").getJSONObject(0).getString("pic"));
    }

    @Test
    public void salesmanSeesTheStoresHeLooksAfter() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_my_store);
        MyStoreActivity mine = next(home, MyStoreActivity.class);
        ListView stores = list(mine, R.id.lv);
        assertEquals(7, rows(stores));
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
        View page = page(frame, ResponsibleStoreListFrame.class);
        assertEquals(2, rows(list(page, R.id.lv)));
        assertTrue(shows(row(list(page, R.id.lv), 0), "新街口小卖部"));

        click(frame, R.id.tv_daishenhe);
        page = page(frame, ExamineListFrame.class);
        assertEquals(2, rows(list(page, R.id.lv)));
        ((EditText) page.findViewById(R.id.et_shop_name)).setText("百顺");
        page.findViewById(R.id.iv_seach).performClick();
        settle();
        assertEquals(1, rows(list(page, R.id.lv)));
        assertEquals("百顺", server().lastRequest("crm/site/querySalesmanUnBindShopList.json").getString("dpName"));

        click(frame, R.id.tv_yiwancheng);
        assertEquals(2, ((ViewPager) frame.findViewById(R.id.vp_mytick)).getCurrentItem());
        assertEquals(2, rows(list(page(frame, CompleteStoreListFrame.class), R.id.lv)));

        click(frame, R.id.tv_weichengjiao);
        ListView idle = list(page(frame, NoDealStoreFrame.class), R.id.lv_teamworkcount);
        assertEquals(1, rows(idle));
        assertTrue(shows(row(idle, 0), "鑫源便利店"));

        click(frame, R.id.tv_yichengjiao);
        ListView dealt = list(page(frame, DealFragment.class), R.id.lv_teamworkcount);
        assertEquals(1, rows(dealt));
        assertTrue(shows(row(dealt, 0), "+ 316.00"));
        row(dealt, 0).performClick();
        assertEquals("2", next(frame, AchievementDetailActivity.class).getIntent().getStringExtra("dpId"));
    }

    @Test
    public void salesmanApprovesAPendingStoreWithItsDepot() {
        HomeActivity home = loggedIn(SALESMAN, true);
        click(home, R.id.r_yewudianpu);
        StoreFrameActivity frame = next(home, StoreFrameActivity.class);
        click(frame, R.id.tv_daishenhe);
        row(list(page(frame, ExamineListFrame.class), R.id.lv), 0).performClick();
        UpdateManStoreActivity review = next(frame, UpdateManStoreActivity.class);
        click(review, R.id.tv_queding);
        assertEquals("请选择销售仓", ShadowToast.getTextOfLatestToast());
        click(review, R.id.r_saleswarehouse);
        ListView depots = (ListView) popup().getContentView().findViewById(R.id.listview);
        assertEquals(2, depots.getAdapter().getCount());
        depots.getAdapter().getView(1, null, depots).performClick();
        click(review, R.id.tv_queding);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        JSONObject store = store("5");
        assertEquals("1", store.getString("auditStatus"));
        assertEquals("DP002", store.getString("salesDepotCode"));
        assertTrue(review.isFinishing());
    }

    @Test
    public void salesmanWithoutMdshMayNotApprove() {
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
        click(examine, R.id.rl_select_store_label);
        EditorLabelActivity labels = next(examine, EditorLabelActivity.class);
        GridView offered = (GridView) ((ViewPager) labels.findViewById(R.id.vp_contains)).getChildAt(0);
        assertEquals(4, offered.getAdapter().getCount());
        offered.getAdapter().getView(2, null, offered).findViewById(R.id.linearLayout1).performClick();
        offered.getAdapter().getView(3, null, offered).findViewById(R.id.linearLayout1).performClick();
        click(labels, R.id.tv_right);
        Shadows.shadowOf(examine).receiveResult(labels.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(labels).getResultIntent());
        assertTrue(shows(examine.getWindow().getDecorView(), "学校周边..."));
        click(examine, R.id.r_queding);
        assertEquals("[学校周边, 写字楼]", names(store("4").getJSONArray("tags")));
    }

    private static String names(JSONArray tags) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < tags.size(); i++) out.add(tags.getJSONObject(i).getString("tagName"));
        return out.toString();
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The view of the frame's page that the fragment of the type shows. */
    private static View page(StoreFrameActivity frame, Class<?> type) {
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private JSONObject store(String id) {
        synchronized (server().data()) {
            return (JSONObject) server().data().store(id).clone();
        }
    }

    private static ListView list(android.app.Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    private static ListView list(View screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int n) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
    }
}
